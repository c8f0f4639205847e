/*
 * Null-tolerant string helpers for checks and display. Each method accepts null without throwing,
 * and the ones that return a string turn null into "".
 */
package com.star.merchant.common.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * 是否有空字符串：任一参数为 null、空白或 "null" 即为 true
     */
    public static boolean isEmpty(String... strs) {
        // No arguments, or a null array, gives true here, the opposite of equals below.
        if (strs == null || strs.length == 0) {
            return true;
        }
        for (String str : strs) {
            // Trimming first makes "   " and " NULL " count as empty as well, e.g. isEmpty("a", "
            // null ") is true because of its second argument.
            if (str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 所有字符串都相等（都为 null 也算相等）
     */
    public static boolean equals(String... strs) {
        // No arguments gives false, but a single argument, even null, equals itself and gives
        // true.
        if (strs == null || strs.length == 0) {
            return false;
        }
        String first = strs[0];
        for (String str : strs) {
            // Every element is checked against the first, e.g. ("a", "a", null) fails on the
            // third. The first pass compares strs[0] with itself and always passes.
            if (first == null ? str != null : !first.equals(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * null 转成空字符串
     */
    public static String checkString(String str) {
        return str == null ? "" : str;
    }

    /**
     * 对象不为 null
     */
    public static boolean notNull(Object obj) {
        return obj != null;
    }

    /**
     * 隐藏手机号中间四位，如 13800138000 显示为 138****8000；不是 11 位时原样返回
     */
    public static String hidePhone(String phone) {
        // Only strings of exactly 11 characters are masked. A 12-character string with a prefix
        // comes back unchanged, and null becomes "".
        if (phone == null || phone.length() != 11) {
            return checkString(phone);
        }
        // Keeps characters 0-2 and 7-10 and replaces the four at positions 3-6.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 超过 maxLength 时截断并以 "..." 结尾
     */
    public static String subStringEndDot(String str, int maxLength) {
        str = checkString(str);
        // The dots are added on top of maxLength, e.g. ("abcdef", 4) gives "abcd...", seven
        // characters long. A string of exactly maxLength is returned as it is.
        if (str.length() > maxLength) {
            return str.substring(0, maxLength) + "...";
        }
        return str;
    }

    /**
     * 只保留数字，如语音识别的 "138 0013 8000。" 得 "13800138000"
     */
    public static String filterNumber(String str) {
        if (str == null) {
            return "";
        }
        // Only ASCII 0-9 survive, so full-width digits and signs such as "+" are removed too.
        return str.replaceAll("[^0-9]", "");
    }
}
