// Stands in for the NetEase NIM UIKit's screen helper (see api/NimUIKit).
package com.netease.nim.uikit.common.util.sys;

import android.content.res.Resources;

public class ScreenUtil {

    public static int dip2px(float dipValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }
}
