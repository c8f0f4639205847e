/*
 * Pairs a string key with a value of any type; the constructor sets both, and only getters are
 * public.
 */
package com.star.merchant.common.model;

public class KeyValue<T> {
	String key;
	T value;

	public KeyValue(String key, T value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public T getValue() {
		return value;
	}

}
