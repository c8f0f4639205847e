/*
 * Wraps one shared Gson instance that converts objects to JSON and back, including turning a JSON
 * array into a typed list.
 */
package com.star.merchant.common.util2;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 工具：json 与对象互转
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    /**
     * 对象转 json 字符串
     */
    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * json 字符串转对象；格式不对时抛出 JsonSyntaxException
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * json 数组转 List，每个元素转成 cls；空字符串得到空列表
     */
    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (StringUtils.isEmpty(json)) {
            return list;
        }
        // The array is parsed as a tree and each element is converted with cls, because a List<T>
        // target loses its element type at runtime; text that is not a JSON array makes
        // getAsJsonArray throw.
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }
}
