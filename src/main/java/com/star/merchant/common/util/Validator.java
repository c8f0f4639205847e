/*
 * Checks user input formats with regular expressions: phone numbers, passwords, usernames,
 * alphanumeric codes, shelf codes and codes starting with lp. isValidPassword and isShelfCode also
 * show a toast on some rejections.
 */
package com.star.merchant.common.util;

import android.text.TextUtils;

import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {

    /**
     * Validates if the given number is a valid phone.
     *
     * @param paramString (手机号/固定电话)
     * @return True if the number is a cell phone number, or also a landline when isIncludeLandline is set.
     */
    public static boolean isPhoneNumber(String paramString, boolean isIncludeLandline) {
        if (paramString == null || "".equals(paramString)) {
            return false;
        }
        Pattern pattern;
        if (isIncludeLandline){
            // Alternatives are 1 plus 10 digits; 0 plus 10 or 11 digits; 4 or 8 plus 9 digits; or
            // 7-8 digits with an optional 3-4 digit prefix and hyphen, as in 010-12345678.
            // matches() requires the whole string to fit one alternative.
            pattern = Pattern.compile("^(1\\d{10})|(0\\d{10})|(0\\d{11})|(4\\d{9})|(8\\d{9})|(\\d{3,4}\\-?)?\\d{7,8}$");
        }else{
            pattern = Pattern.compile("^(1\\d{10})$");
        }
        return pattern.matcher(paramString).matches();
    }


    /**
     * 验证登录密码
     * 6-16位数字和字母的组合密码
     */
    public static boolean isValidPassword(String password) {
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u5bc6\u7801");
            return false;
        }
        // The lookaheads reject all-digit and all-letter strings, and the length must be 6 to 16.
        // abc123 passes, while 123456 and abcdef fail.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(password);
        if (!matcher.matches()) {
            ToastUtils.showToast("\u8bf7\u8f93\u51656-16\u4f4d\u6570\u5b57\u52a0\u5b57\u6bcd\u7684\u5bc6\u7801");
        }
        return matcher.matches();
    }

    /**
     * 严格格式化验证（允许数字，字母和中横线的不限制长度组合）
     *
     * @param str
     * @return
     */
    public static boolean isAlphanumericCode(String str) {
        if (StringUtils.isEmpty(str)) {
            return false;
        }
        String regex = "^[A-Za-z0-9\\-]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }


    /**
     * 验证货架号：由数字、字母和中横线组成，不能全是数字，不能有两个字母
     *
     * @param str
     * @return
     */
    public static boolean isShelfCode(String str) {
        if (StringUtils.isEmpty(str)) {
            return false;
        }
        // Rejections come in this order: all digits (12), then two or more letters anywhere (A1B),
        // then any character outside letters, digits and hyphen. Only the first two show a toast;
        // A-12 passes.
        if (isAllDigits(str)) {
            ToastUtils.showToast("\u8d27\u67b6\u53f7\u683c\u5f0f\u9519\u8bef");
            return false;
        }
        if (hasTwoLetters(str)) {
            ToastUtils.showToast("\u8d27\u67b6\u53f7\u683c\u5f0f\u9519\u8bef");
            return false;
        }
        String regex = "^[A-Za-z0-9\\-]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 验证是否以lp开头（不区分大小写）
     *
     * @param code
     * @return
     */
    public static boolean isLpCode(String code) {
        if (StringUtils.isEmpty(code)) {
            return false;
        }
        // matches() needs the whole code, so this accepts lp alone or lp followed by anything, in
        // any case. LP123 passes and xlp fails.
        String regex = "^([Ll][Pp])|([Ll][Pp](.+?))";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(code);
        return matcher.matches();
    }

    /**
     * 货架号格式验证（不能全是数字）
     *
     * @param str
     * @return true; 全是数字
     */
    public static boolean isAllDigits(String str) {
        if (str == null || "".equals(str)) {
            return false;
        }
        // The empty string is excluded above, so this needs one or more digits.
        Pattern pattern = Pattern.compile("^[0-9]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * 货架号格式验证（不能有两个字母）
     *
     * @param str
     * @return true; 有两个字母
     */
    public static boolean hasTwoLetters(String str) {
        if (str == null || "".equals(str)) {
            return false;
        }
        // True when at least two ASCII letters appear anywhere, not only side by side, so A1B is
        // true.
        Pattern pattern = Pattern.compile("(.*?[A-Za-z]){2,}.*");
        return pattern.matcher(str).matches();
    }

    /**
     * 验证账号［即由字母（不区分大小写）与数字组成,总长度4-25位］
     * @param username
     * @return
     */
    public static boolean isValidUsername(String username){
        if (TextUtils.isEmpty(username))
        {
            return false;
        }
        // The username is trimmed before matching, so surrounding spaces do not cause rejection.
        username = username.trim();
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]{4,25}$");
        if (!pattern.matcher(username).matches())
        {
            return false;
        }
        return true;
    }

}
