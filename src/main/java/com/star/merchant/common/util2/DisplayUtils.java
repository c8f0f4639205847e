/*
 * Reads the screen width in pixels from the context's resource display metrics.
 */
package com.star.merchant.common.util2;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class DisplayUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
