/*
 * Converts an object's non-null instance fields, including inherited ones, into a name-to-string
 * map for request parameters; obj2Map is another name for the same call.
 */
package com.star.merchant.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 对象转请求参数 Map
 */
public class MapUtil {

    /**
     * 对象的实例字段转成 Map，值为 null 的字段不放入
     */
    public static Map<String, String> transBean2Map2(Object obj) {
        Map<String, String> map = new HashMap<>();
        if (obj == null) {
            return map;
        }
        // Starts at the subclass, so a subclass field wins over a same-named superclass field;
        // fields declared by Object are never read.
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // Null values and fields that cannot be read are left out, and null input
                    // gives an empty map.
                    Object value = field.get(obj);
                    if (value != null) {
                        map.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    // 取不到的字段不放入
                }
            }
        }
        return map;
    }

    public static Map<String, String> obj2Map(Object obj) {
        return transBean2Map2(obj);
    }
}
