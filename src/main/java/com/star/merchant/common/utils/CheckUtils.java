/*
 * Input checks: phone numbers through Validator, a price pattern with at most two decimals, and a
 * fast-click guard with its own last-click time.
 */
package com.star.merchant.common.utils;

import com.star.merchant.common.util.Validator;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class CheckUtils {
    /** 价格：非负，最多两位小数 */
    private static final Pattern NUMBER = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{1,2})?$");
    /**
     * Separate from the timestamp in PhoneUtils, so the two guards do not affect each other.
     */
    private static long lastClickTime;

    /**
     * 手机号校验；isIncludeLandline 为 true 时固定电话也算
     */
    public static boolean checkMobile(String phone, boolean isIncludeLandline) {
        return Validator.isPhoneNumber(phone, isIncludeLandline);
    }

    /**
     * 是否是价格数字（非负，最多两位小数）
     */
    public static boolean isNumber(String str) {
        // Null is rejected before matching; "3.25" passes, while "-1" and ".5" fail.
        return str != null && NUMBER.matcher(str).matches();
    }

    /**
     * 距上次点击不足 interval 毫秒时为重复点击
     */
    public static synchronized boolean isFastDoubleClick(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
