/*
 * Static entry points that create an HttpTask2 for a POST and enqueue it at once, so each call
 * returns before the response arrives and results come through the callback. The shorter overloads
 * pass null headers; the three-argument post also logs the URL and params first.
 */
package com.star.merchant.http;

import com.star.merchant.common.util2.LogUtils;

import java.io.File;
import java.util.Map;

public class HttpUtils {

    /**
     * 发送 POST 表单请求
     */
    public static void post(String url, Map<String, String> params, HttpCallback callback) {
        LogUtils.debugTagged("http_params", url);
        LogUtils.debugTagged("http_params", params.toString());
        post(url, params, null, callback);
    }

    public static void post(String url, Map<String, String> params,  Map<String, String> headers, HttpCallback callback) {
        new HttpTask2("POST", url, params, headers, callback).enqueue();
    }

    public static void postFile(String url, File file, String fileField, String mediaType, Map<String, String> params, HttpCallback callback) {
        postFile(url, file, fileField, mediaType, params, null, callback);
    }

    public static void postFile(String url, File file, String fileField, String mediaType, Map<String, String> params,  Map<String, String> headers, HttpCallback callback) {
        // With a non-null params map the file is sent in a multipart form under fileField; with
        // null params the raw file is the whole body.
        new HttpTask2("POST", url, params, file, fileField, mediaType, headers, callback).enqueue();
    }
}
