/*
 * Thin wrappers over android.util.Log. Every message goes through String.valueOf, so a null
 * message is logged as the text "null" instead of failing. The methods that take a tag fall back
 * to TAG when the tag is null.
 */
package com.star.merchant.common.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {
    /** 未指定 tag 时使用的默认 tag */
    private static final String TAG = "StarMerchant";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg), e);
    }
}
