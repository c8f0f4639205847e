package com.star.merchant.common.utils;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * 图片资源工具
 */
public class DrawableUtils {

    /**
     * 读取 xml 数组资源中的图片 id，如快递公司图标
     */
    public static int[] getDrawablesFromXml(Context context, int arrayId) {
        TypedArray array = context.getResources().obtainTypedArray(arrayId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }
}
