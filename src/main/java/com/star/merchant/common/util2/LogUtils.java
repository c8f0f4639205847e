/*
 * Thin wrappers over android.util.Log that fall back to one default tag when none is given and
 * turn a null message into the text "null" before logging. logError takes its tag from the
 * caller's Context class, and logThrowable logs an exception together with its stack trace.
 */
package com.star.merchant.common.util2;

import android.content.Context;
import android.util.Log;

/**
 * 日志工具：统一的 tag，便于过滤
 */
public class LogUtils {
    /** 未指定 tag 时使用的默认 tag */
    private static final String DEFAULT_TAG = "StarMerchant";

    /**
     * 普通信息
     */
    public static void info(String tag, String msg) {
        Log.i(tagOf(tag), String.valueOf(msg));
    }

    /**
     * 调试信息
     */
    public static void debug(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    /**
     * 带 tag 的调试信息
     */
    public static void debugTagged(String tag, String msg) {
        Log.d(tagOf(tag), String.valueOf(msg));
    }

    /**
     * 详细信息
     */
    public static void verbose(String msg) {
        Log.v(DEFAULT_TAG, String.valueOf(msg));
    }

    /**
     * 警告
     */
    public static void warn(String tag, String msg) {
        Log.w(tagOf(tag), String.valueOf(msg));
    }

    /**
     * 错误信息
     */
    public static void error(String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    /**
     * 带 tag 的错误信息及异常堆栈
     */
    public static void errorTagged(String tag, String msg, Throwable e) {
        Log.e(tagOf(tag), String.valueOf(msg), e);
    }

    /**
     * 以调用处的类名为 tag 记录错误
     */
    public static void logError(Context context, String msg, Throwable e) {
        // For an activity the tag is that activity class's simple name; a null context uses the
        // default tag.
        String tag = context == null ? DEFAULT_TAG : context.getClass().getSimpleName();
        Log.e(tag, String.valueOf(msg), e);
    }

    /**
     * 记录异常堆栈
     */
    public static void logThrowable(Throwable e) {
        // A null throwable logs just the word "null" with no stack trace.
        Log.e(DEFAULT_TAG, e == null ? "null" : e.toString(), e);
    }

    /**
     * Tags that StringUtils.isEmpty treats as empty map to DEFAULT_TAG.
     */
    private static String tagOf(String tag) {
        return StringUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
    }
}
