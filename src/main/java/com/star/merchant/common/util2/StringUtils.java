package com.star.merchant.common.util2;

import java.util.regex.Pattern;

/**
 * 字符串操作工具
 */
public class StringUtils {

    /**
     * 判断是否为空字符串（null、空白或"null"都视为空）
     *
     * @param str
     * @return true 是空的, false 不是空的;
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equalsIgnoreCase(str.trim()) || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 对象既不为null也不是""或"null"时返回true
     */
    public static boolean isEmptyObject(Object str) {
        if("null".equals(str)||("".equals(str))|| str == null||""==str) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 如果字符串为空,转成空字符串 ""
     *
     * @param src 被转化的字符串
     * @return
     */
    public static String nullToEmpty(String src) {
        return isEmpty(src) ? "" : src;
    }

    /**
     * 是否存在空字符串
     *
     * @param args
     * @return 是否存在空字符串, true:有空字符串 false:没有空字符串
     */
    public static boolean anyEmpty(String... args) {
        for (String str : args) {
            if (isEmpty(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断所有的字符串是否相等（且不为空）
     *
     * @param args
     * @return true 相等, false 不相等;
     */
    public static boolean allSameNonEmpty(String... args) {
        String preStr = null;

        for (String str : args) {
            if (isEmpty(str)) {
                return false;
            }

            if (preStr == null) {
                preStr = str;
            } else {
                if (!str.equals(preStr)) {
                    return false;
                }
                preStr = str;
            }
        }
        return true;
    }

    /**
     * 提取数字
     */
    public static String extractDigits(String str) {
        return str.replaceAll("[^(0-9)]", "");
    }

    /**
     * 针对过长的字符串省略处理
     * @param input
     *            具体的字符串
     * @param maxLength
     *            最大长度
     * @return
     */
    public static String ellipsize(String input, int maxLength) {
        input = nullToEmpty(input);

        if (input.length() > maxLength) {
            return input.substring(0, maxLength) + "...";
        }

        return input;
    }

    /**
     * 安全的字符串substring处理，如果字符串不足，不用截取返回原字符串
     *
     * @param beginIdx
     * @param endIdx
     * @return
     */
    public static String safeSubstring(int beginIdx, int endIdx, String src) {
        if (src.length() < endIdx) {
            return src;

        }
        return src.substring(beginIdx, endIdx);
    }

    /**
     * 隐藏手机号码中间四个数
     * @param phone
     * @return
     */
    public static String maskPhone(String phone){
        if(isEmpty(phone) || phone.length() !=11){
            return null;
        }

        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 隐藏中文姓名
     * @param name
     *            原字符串
     */
    public static String maskName(String name) {
        if(isEmpty(name)){
            return null;
        }

        if(name.length() == 1){
            return  name;
        }

        String maskName = name.substring(0, 1);
        String surname = name.substring(1, name.length());

        if(surname.length() == 1){
            return concat(maskName, "*");
        }else{
            return concat(maskName, "**");
        }
    }

    /**
     * 组装字符串
     */
    public static String concat(String... strs) {
        if (strs.length <= 0) {
            return null;
        }

        StringBuilder sbd = new StringBuilder();
        for (String str : strs) {
            sbd.append(str);
        }

        return sbd.toString();
    }

    /**
     * 统计某个子串在字符串中出现的次数
     *
     * @param s
     *            字符串
     * @param c
     *            子串
     * @return 次数
     */
    public static int countOccurrences(String s, String c) {
        int pos = 0, count = 0;

        while (true) {
            pos = s.indexOf(c, pos);

            if (pos == -1) {
                break;
            }

            pos = pos + c.length();
            count++;
        }

        return count;
    }

    /**
     * 判断字符串是否是数字
     */
    public static boolean isNumeric(String str) {
        String regex = "^[-\\+]?[.\\d]*$";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(str).matches();
    }
}
