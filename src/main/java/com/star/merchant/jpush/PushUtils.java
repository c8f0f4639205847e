/*
 * Stateless static helper; strings of only whitespace count as non-empty.
 */
package com.star.merchant.jpush;

/**
 * 推送消息的工具方法
 */
public class PushUtils {

    /**
     * 推送附带的字符串是否为空（null 或 ""）
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
