/*
 * Reads the app's version name and code from the package manager through the application context.
 * When the context is missing or the lookup fails, it falls back to the BuildConfig values
 * compiled into the app.
 */
package com.star.merchant.common.util2;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.prisalin.agentapp.BuildConfig;
import com.star.merchant.common.ui.BaseApplication;

/**
 * 应用包信息
 */
public class PackageUtils {

    /**
     * Returns null rather than throwing, so both getters can apply their fallback.
     */
    private static PackageInfo getPackageInfo() {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            return null;
        }
    }

    /**
     * 版本名，如 5.0.0
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        // A null versionName also falls back to BuildConfig.VERSION_NAME.
        return info == null || info.versionName == null ? BuildConfig.VERSION_NAME : info.versionName;
    }

    /**
     * 版本号，如 5000
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? BuildConfig.VERSION_CODE : info.versionCode;
    }
}
