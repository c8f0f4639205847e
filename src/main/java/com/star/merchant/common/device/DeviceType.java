/*
 * Classifies the running device by Build.MODEL as a plain phone or one of two handset groups,
 * defaulting to Mobile.
 */
package com.star.merchant.common.device;

import android.os.Build;

import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.StringUtils;

public enum DeviceType {
    Mobile, I6200S, M7;

    public static DeviceType getType() {
        DeviceType mb = Mobile;
        String model = Build.MODEL;
        LogUtils.info(DeviceType.class.getSimpleName(), "model:" + model);
        // Model names are tested in order with StringUtils.allSameNonEmpty, and the first group
        // wins. Only the second group also accepts any model that contains M7.
        if (StringUtils.allSameNonEmpty(model, "i6200S") || StringUtils.allSameNonEmpty(model, "i6300S") || StringUtils.allSameNonEmpty(model, "SQ50") || StringUtils.allSameNonEmpty(model, "msm8610") || StringUtils.allSameNonEmpty(model, "M6")) {
            mb = I6200S;
        } else if (StringUtils.allSameNonEmpty(model, "i6310") || StringUtils.allSameNonEmpty(model, "i6200") || StringUtils.allSameNonEmpty(model, "i6200 Series") || model.contains("M7")) {
            mb = M7;
        } else if (model.equals("")) {
        }
        return mb;
    }
}
