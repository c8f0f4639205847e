/*
 * Each check forwards to one Validator method and returns its answer unchanged, so the actual
 * rules live in Validator, and changing it changes every caller of these helpers.
 */
package com.star.merchant.common.helper;

import com.star.merchant.common.util.Validator;

/**
 * 录入校验：手机号、运单号、货架号
 */
public class CheckHelper {

    /**
     * 手机号；isIncludeLandline 为 true 时固定电话也算
     */
    public static boolean checkMobile(String phone, boolean isIncludeLandline) {
        return Validator.isPhoneNumber(phone, isIncludeLandline);
    }

    /**
     * 运单号：4-25 位字母和数字
     */
    public static boolean checkShipId(String shipId) {
        return Validator.isValidUsername(shipId);
    }

    /**
     * 货架号：字母、数字和中横线，不能全是数字，不能有两个字母
     */
    public static boolean checkShelfNo(String shelfNo) {
        return Validator.isShelfCode(shelfNo);
    }
}
