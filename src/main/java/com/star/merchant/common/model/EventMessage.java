/*
 * Immutable once built, because its fields are set only in the constructor. Receivers check key
 * and cast value to the type that key implies.
 */
package com.star.merchant.common.model;

/**
 * EventBus 事件：key 说明事件种类，value 为附带的数据
 */
public class EventMessage {
    private String key;
    private Object value;

    public EventMessage(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
