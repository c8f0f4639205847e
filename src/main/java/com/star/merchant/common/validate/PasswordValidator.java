/*
 * Validates a login password against one precompiled pattern; null is rejected before matching.
 */
package com.star.merchant.common.validate;

import java.util.regex.Pattern;

/**
 * 登录密码校验：6-16位数字和字母的组合
 */
public class PasswordValidator {
    /**
     * The two lookaheads reject input made only of digits or only of letters, so "abc123" passes
     * while "123456" and "abcdef" fail. Only ASCII letters and digits are allowed, 6 to 16 of
     * them.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");

    /**
     * 密码是否合格（不提示）
     */
    public static boolean isValid(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
