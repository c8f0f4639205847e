/*
 * Checks whether the WeChat package is installed by asking the package manager for its info; a
 * failed lookup means it is not installed.
 */
package com.star.merchant.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 已安装应用的检查
 */
public class AppUtils {

    /**
     * 是否安装了微信（支付前检查）
     */
    public static boolean isWechatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
