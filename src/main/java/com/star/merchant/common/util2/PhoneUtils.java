/*
 * Stateless checks for user input: mobile and landline numbers, digit-only text, money amounts and
 * ranges, and 18-character ID numbers with their check character. It also holds a shared
 * fast-click guard and a Weibo install check. Phone and digit checks go through Validator, while
 * the money, landline and ID rules use the patterns and tables held here.
 */
package com.star.merchant.common.util2;

import android.content.Context;
import android.content.pm.PackageManager;

import com.star.merchant.common.util.Validator;

import java.util.regex.Pattern;

/**
 * 手机号、身份证、金额等输入的校验
 */
public class PhoneUtils {
    /** 金额：非负，最多两位小数，如 12、0.5、3.25 */
    private static final Pattern MONEY = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{1,2})?$");
    /** 固定电话：区号可选（0 开头 3-4 位，可带横线）+ 7-8 位号码，或 400/800 开头的 10 位号码 */
    private static final Pattern LANDLINE = Pattern.compile("^((0\\d{2,3}-?)?[2-9]\\d{6,7}|[48]00\\d{7})$");
    /** 身份证前 17 位的加权因子 */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 身份证校验位，按加权和除以 11 的余数取 */
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Time of the last click that isFastClick let through, shared by every caller in the process.
     */
    private static long lastClickTime;

    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }

    /**
     * 手机号校验（1 开头的 11 位数字）；isIncludeLandline 为 true 时固定电话也算
     */
    public static boolean isPhoneNumber(String phone, boolean isIncludeLandline) {
        return Validator.isPhoneNumber(phone, isIncludeLandline);
    }

    /**
     * Same result as isPhoneNumber; isMobile, isMobileNumber and isValid below are further aliases
     * of it.
     */
    public static boolean isValidPhone(String phone, boolean isIncludeLandline) {
        return isPhoneNumber(phone, isIncludeLandline);
    }

    public static boolean isMobile(String phone, boolean isIncludeLandline) {
        return isPhoneNumber(phone, isIncludeLandline);
    }

    public static boolean isMobileNumber(String phone, boolean isIncludeLandline) {
        return isPhoneNumber(phone, isIncludeLandline);
    }

    public static boolean isValid(String phone, boolean isIncludeLandline) {
        return isPhoneNumber(phone, isIncludeLandline);
    }

    /**
     * 固定电话校验；isIncludeMobile 为 true 时手机号也算
     */
    public static boolean isTelephone(String phone, boolean isIncludeMobile) {
        if (isEmpty(phone)) {
            return false;
        }
        // The landline pattern is tried first: "010-12345678" matches as area code 010 plus an
        // eight-digit number, and "4001234567" matches the 400 form. With isIncludeMobile set, the
        // mobile check runs with landlines excluded.
        return LANDLINE.matcher(phone).matches() || (isIncludeMobile && isPhoneNumber(phone, false));
    }

    /**
     * 是否全是数字（空串为 false）
     */
    public static boolean isAllDigits(String str) {
        return Validator.isAllDigits(str);
    }

    public static boolean isNumeric(String str) {
        return isAllDigits(str);
    }

    /**
     * 金额校验：非负，最多两位小数
     */
    public static boolean isValidMoney(String money) {
        // "0.5" and "12.30" pass, while "01", "1." and "1.234" fail.
        return !isEmpty(money) && MONEY.matcher(money).matches();
    }

    /**
     * 价格校验：金额格式且大于 0
     */
    public static boolean isPrice(String price) {
        // "0" and "0.00" are valid amounts but parse to 0, so they are not prices.
        return isValidMoney(price) && Double.parseDouble(price) > 0;
    }

    /**
     * 数值是否在 [min, max] 之间，且最多两位小数
     */
    public static boolean isInRange(String value, float max, float min) {
        // The bounds come as max then min: isInRange("5", 10, 1) is true, "10.5" with the same
        // bounds is false, and a value with three decimals fails before any comparison.
        if (!isValidMoney(value)) {
            return false;
        }
        float v = Float.parseFloat(value);
        return v >= min && v <= max;
    }

    /**
     * 身份证号校验（18 位，末位为校验码）
     *
     * @return 不合法时返回提示语，合法时返回空串
     */
    public static String checkIdCard(String id) {
        if (isEmpty(id)) {
            return "请输入身份证号";
        }
        // Trimming and upper-casing let surrounding spaces and a lower-case check letter x pass.
        String idCard = id.trim().toUpperCase();
        if (!idCard.matches("^\\d{17}[0-9X]$")) {
            return "身份证号应为18位";
        }
        // Characters 11-12 and 13-14 are read as month and day; only the ranges 1-12 and 1-31 are
        // checked, not the real length of each month.
        int month = Integer.parseInt(idCard.substring(10, 12));
        int day = Integer.parseInt(idCard.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return "身份证号的出生日期无效";
        }
        // Each of the first 17 digits is multiplied by its weight and the products are summed; the
        // sum mod 11 picks the expected last character, so a sum of 189 gives 189 % 11 = 2 and
        // therefore 'X'.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        if (ID_CHECK_CODES[sum % 11] != idCard.charAt(17)) {
            return "身份证号校验码不正确";
        }
        return "";
    }

    /**
     * 两次点击间隔小于 interval 毫秒时为快速点击
     */
    public static synchronized boolean isFastClick(long interval) {
        // A fast click does not move lastClickTime, so the window counts from the last accepted
        // click: with interval 500, clicks at 1000, 1300 and 1600 ms are accepted, rejected and
        // accepted.
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 是否安装了微博客户端
     */
    public static boolean isWeiboInstalled(Context context) {
        try {
            // Looking the package up by name throws NameNotFoundException when it is absent, which
            // becomes false.
            context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
