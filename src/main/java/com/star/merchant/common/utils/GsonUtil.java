/*
 * Converts objects to JSON and JSON back to beans through one shared Gson instance; malformed
 * input makes Gson throw JsonSyntaxException.
 */
package com.star.merchant.common.utils;

import com.google.gson.Gson;

/**
 * Gson 工具类
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    /**
     * 转成 json 字符串
     */
    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    /**
     * json 字符串转成 bean
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        return gson.fromJson(gsonString, cls);
    }
}
