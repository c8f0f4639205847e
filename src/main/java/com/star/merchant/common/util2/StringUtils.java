/*
 * Static string helpers for emptiness checks, equality, masking, truncation, counting and
 * formatting. Most of them build on isEmpty, which counts null, whitespace-only text and "null" in
 * any case as empty, so the masks and formatters share that rule and return early on such input.
 */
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
        // Because the text is trimmed first, "  " and " NULL " both count as empty.
        return str == null || "".equalsIgnoreCase(str.trim()) || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 对象既不为null也不是""或"null"时返回true
     */
    public static boolean isEmptyObject(Object str) {
        // Returns false for null, "" and the exact string "null", and true for anything else,
        // including " " and "NULL", because no trimming or case folding is done.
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
        // With no arguments the loop never runs and the result is true.
        String preStr = null;

        for (String str : args) {
            if (isEmpty(str)) {
                return false;
            }

            if (preStr == null) {
                preStr = str;
            } else {
                // The comparison is case-sensitive, so "call" and "Call" differ.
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
        return str.replaceAll("[^0-9]", "");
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
        // Null and "null" become "" first. A longer string is cut to maxLength and gets "..."
        // added, so ellipsize("abcdef", 3) gives "abc...", six characters in all.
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
        // Only the end index is checked against the length: safeSubstring(0, 5, "abc") returns
        // "abc" whole, while safeSubstring(1, 3, "abcdef") returns "bc".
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

        // The pattern matches only when all 11 characters are digits; otherwise nothing is
        // replaced and the input comes back unchanged. For example, "12345678901" becomes
        // "123****8901".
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

        // Only the first character is kept. The rest becomes one star when one character remains
        // and two stars for any longer remainder, so "AB" gives "A*" and "ABCD" gives "A**".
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
        // No arguments gives null rather than "", and a null element is appended as the text
        // "null".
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

            // The search resumes after the whole match, so hits never overlap: "aaaa" contains
            // "aa" twice, not three times.
            pos = pos + c.length();
            count++;
        }

        return count;
    }

    /**
     * 判断字符串是否是数字
     */
    public static boolean isNumeric(String str) {
        // Accepts an optional sign followed either by digits with an optional point and fraction,
        // or by a point and digits. "-1.", "+.5" and "3.14" match, while "." and "1e5" do not.
        String regex = "^[-\\+]?(\\d+\\.?\\d*|\\.\\d+)$";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(str).matches();
    }

    /**
     * 判断两个字符串是否相等（null 与 null 相等）
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 判断两个字符串是否相等（null 与 null 相等）
     */
    public static boolean equals(String a, String b) {
        return isEqual(a, b);
    }

    /**
     * 判断两个字符串是否相等（null 与 null 相等）
     */
    public static boolean isSame(String a, String b) {
        return isEqual(a, b);
    }

    /**
     * 判断 text 中是否包含 search
     *
     * @param search 要查找的子串
     * @param text   被查找的字符串
     */
    public static boolean contains(String search, String text) {
        if (search == null || text == null) {
            return false;
        }
        return text.contains(search);
    }

    /**
     * 统计子串出现的次数，任一为空时为 0
     */
    public static int countMatches(String text, String sub) {
        // sub must be non-empty because countOccurrences moves forward by sub's length after each
        // hit, and a step of zero would find the same position forever.
        if (isEmpty(text) || sub == null || sub.length() == 0) {
            return 0;
        }
        return countOccurrences(text, sub);
    }

    /**
     * 是否存在空字符串
     */
    public static boolean isAnyEmpty(String[] args) {
        return anyEmpty(args);
    }

    /**
     * 对象不为空：null、空字符串（含"null"）、空集合都视为空
     */
    public static boolean isNotEmpty(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof String) {
            return !isEmpty((String) obj);
        }
        if (obj instanceof java.util.Collection) {
            return !((java.util.Collection) obj).isEmpty();
        }
        if (obj instanceof java.util.Map) {
            return !((java.util.Map) obj).isEmpty();
        }
        // Any other non-null object, such as an empty array, counts as not empty.
        return true;
    }

    /**
     * 对象不为null
     */
    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    /**
     * 对象不为null
     */
    public static boolean notNull(Object obj) {
        return obj != null;
    }

    /**
     * 整理手机号：去掉空格、横线和国家码 +86/86，如 "+86 138-0013-8000" 得 "13800138000"
     */
    public static String formatPhone(String phone) {
        if (isEmpty(phone)) {
            return "";
        }
        String digits = phone.replaceAll("[^0-9]", "");
        // The prefix is dropped only from 13-digit results that start with 86, so an 11-digit
        // number that happens to begin with 86 is kept.
        if (digits.length() == 13 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits;
    }

    /**
     * 短信模板转成 HTML：转义特殊字符，[占位符] 标成蓝色，换行转成 &lt;br&gt;
     */
    public static String toHtml(String text) {
        if (isEmpty(text)) {
            return "";
        }
        // & is escaped first so that the & in the later &lt; and &gt; is not escaped again.
        String html = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        // This runs after escaping so the inserted font tags stay as markup. A bracket pair with
        // no brackets inside, such as [code], is wrapped; with nested brackets only the innermost
        // pair is wrapped.
        html = html.replaceAll("(\\[[^\\[\\]]+\\])", "<font color=\"#1E88E5\">$1</font>");
        return html.replace("\n", "<br>");
    }
}
