/*
 * Hands an array resource id to BitmapUtils.getResourceIds and returns the ids it yields.
 */
package com.star.merchant.common.utils;

import android.content.Context;

import com.star.merchant.common.util2.BitmapUtils;

/**
 * 图片资源工具
 */
public class DrawableUtils {

    /**
     * 读取 xml 数组资源中的图片 id，如快递公司图标
     */
    public static int[] getDrawablesFromXml(Context context, int arrayId) {
        return BitmapUtils.getResourceIds(context, arrayId);
    }
}
