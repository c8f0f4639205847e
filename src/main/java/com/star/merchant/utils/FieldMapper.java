/*
 * Turns an object's instance fields into a name-to-string map by reflection, for use as form
 * parameters. Both public methods share collect and differ only in whether null fields become
 * empty strings or are left out.
 */
package com.star.merchant.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 把请求对象的字段转成表单参数（字段名 -> 字段值）
 */
public class FieldMapper {

    /**
     * 所有实例字段（含父类的），null 值为空串
     */
    public static Map<String, String> getFieldValues(Object obj) {
        return collect(obj, true);
    }

    /**
     * 只取值不为 null 的实例字段（含父类的）
     */
    public static Map<String, String> getNonNullFieldValues(Object obj) {
        return collect(obj, false);
    }

    private static Map<String, String> collect(Object obj, boolean keepNull) {
        Map<String, String> params = new HashMap<>();
        if (obj == null) {
            return params;
        }
        // Walks from the object's class up to, but not including, Object; a subclass field hides a
        // same-named superclass field because its name is already in the map.
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields and compiler-generated fields, such as an inner class's outer
                // reference, are skipped.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || params.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    if (value != null) {
                        // String.valueOf gives numbers and booleans their usual text; the HashMap
                        // keeps no key order.
                        params.put(field.getName(), String.valueOf(value));
                    } else if (keepNull) {
                        params.put(field.getName(), "");
                    }
                } catch (IllegalAccessException e) {
                    // 取不到的字段不作为参数
                }
            }
        }
        return params;
    }
}
