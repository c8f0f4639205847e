/*
 * Lets callers in the okhttp package use the string callback type without importing HttpCallback.
 */
package com.star.merchant.okhttp;

import com.star.merchant.http.HttpCallback;

/**
 * OkhttpUtil 的回调：返回原始字符串，与 HttpCallback.StringCallback 相同
 */
public class CallBackUtil {

    public static abstract class CallBackString extends HttpCallback.StringCallback {
    }
}
