/*
 * Uses reflection to read a generic type argument from a class's superclass declaration, where a
 * subclass fixes the type parameters of a generic base.
 */
package com.star.merchant.common.util2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型工具
 */
public class TypeUtils {

    /**
     * 取 clazz 的父类（向上找到第一个带泛型参数的父类）第 index 个泛型参数的类型，
     * 如 new HttpTask&lt;LoginReq, LoginRes&gt;(){} 的第 1 个参数是 LoginRes.class；取不到时为 Object.class
     */
    public static Class<?> getGenericType(Class<?> clazz, int index) {
        Class<?> current = clazz;
        // Walks up from clazz to the first superclass written with type arguments; the search
        // stops there even when index is out of range for that superclass.
        while (current != null && current != Object.class) {
            Type type = current.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] params = ((ParameterizedType) type).getActualTypeArguments();
                if (index < 0 || index >= params.length) {
                    return Object.class;
                }
                Type param = params[index];
                if (param instanceof Class) {
                    return (Class<?>) param;
                }
                // For an argument such as List<String> the raw List class is returned; a type
                // variable or a wildcard gives Object.class.
                if (param instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) param).getRawType();
                }
                return Object.class;
            }
            current = current.getSuperclass();
        }
        return Object.class;
    }
}
