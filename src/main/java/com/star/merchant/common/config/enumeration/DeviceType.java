/*
 * Classifies the running device from Build.MODEL, logging the model on each call and defaulting to
 * Mobile. One list of exact model names selects I6200S; a second list, or any model containing
 * "M7", selects M7.
 */
package com.star.merchant.common.config.enumeration;

import android.os.Build;

import com.star.merchant.common.utils.LogUtils;
import com.star.merchant.common.utils.StringUtils;

/**
 * 设备类型
 */
public enum DeviceType {
    // 移动
    Mobile,
    // i6200s
    I6200S,
    // M7
    M7;

    public static DeviceType getType() {
        DeviceType device = DeviceType.Mobile;
        String model = Build.MODEL;
        LogUtils.i(DeviceType.class.getSimpleName(), "model:" + model);
        // This group is tested first, so a name here wins over the M7 check. For example "M6"
        // lands here, while "M7" or "XM7" lands in M7.
        if (StringUtils.equals(model, "i6200S")
                || StringUtils.equals(model, "i6300S")
                || StringUtils.equals(model, "SQ50")
                || StringUtils.equals(model, "msm8610")
                || StringUtils.equals(model, "M6")) {
            device = DeviceType.I6200S;
        } else if (StringUtils.equals(model, "i6310")
                || StringUtils.equals(model, "i6200")
                || StringUtils.equals(model, "i6200 Series")
                || model.contains("M7")) {
            device = DeviceType.M7;
        } else if (model.equals("")) {
            // 暂时多几个判断
        }
        return device;
    }
}
