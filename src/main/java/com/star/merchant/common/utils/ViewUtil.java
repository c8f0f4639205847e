/*
 * Reports the screen width and height in pixels, keeping a Context and its Resources in static
 * fields that both methods read.
 */
package com.star.merchant.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.WindowManager;

public class ViewUtil {
    private static Context mContext;
    private static Resources mResources;

    public ViewUtil(Context context) {
        mContext = context;
        mResources = context.getResources();
    }

    /**
     * Sets both static fields again from the given context, then on API level 13 and up takes the
     * width from the default display instead of the display metrics.
     */
    public static int getScreenWidth(Context context) {
        mContext = context;
        mResources = context.getResources();
        int width = mResources.getDisplayMetrics().widthPixels;
        if (Build.VERSION.SDK_INT >= 13) {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            width = wm.getDefaultDisplay().getWidth();
        }
        return width;
    }
    /**
     * Reads the static fields without setting them, so the constructor or getScreenWidth must run
     * first; otherwise mResources is null when it is used.
     */
    public int getScreenHeight() {
        int height = mResources.getDisplayMetrics().heightPixels;
        if (Build.VERSION.SDK_INT >= 13) {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            height = wm.getDefaultDisplay().getHeight();
        }
        return height;
    }
}
