/*
 * Offers static form POST and file upload methods. Each call is forwarded unchanged to HttpUtils,
 * and the raw response string goes to a CallBackString.
 */
package com.star.merchant.okhttp;

import com.star.merchant.http.HttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 表单请求和文件上传，由 HttpUtils 发送
 */
public class OkhttpUtil {

    public static void okHttpPost(String url, CallBackUtil.CallBackString callBack) {
        // Passes a new empty HashMap, so a call with no parameters still hands HttpUtils.post a
        // non-null map.
        okHttpPost(url, new HashMap<String, String>(), callBack);
    }

    public static void okHttpPost(String url, Map<String, String> paramsMap, CallBackUtil.CallBackString callBack) {
        HttpUtils.post(url, paramsMap, callBack);
    }

    public static void okHttpUploadFile(String url, File file, String fileKey, String fileType, Map<String, String> paramsMap, CallBackUtil.CallBackString callBack) {
        HttpUtils.postFile(url, file, fileKey, fileType, paramsMap, callBack);
    }
}
