/*
 * Holds a string key paired with a value of any type, both as public mutable fields.
 */
package com.star.merchant.mine;

public class KeyValue {
    public Object value;
    public String key;
}
