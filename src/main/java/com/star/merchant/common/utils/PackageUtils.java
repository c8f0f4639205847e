/*
 * Returns the installed version name from the package manager, using the application context. If
 * the lookup throws or gives a null name, the build-time BuildConfig.VERSION_NAME is returned
 * instead.
 */
package com.star.merchant.common.utils;

import android.content.Context;

import com.prisalin.agentapp.BuildConfig;
import com.star.merchant.common.ui.BaseApplication;

/**
 * 应用包信息
 */
public class PackageUtils {

    /**
     * 版本名，取不到时用编译时的版本名
     */
    public static String getVersionName() {
        Context context = BaseApplication.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? BuildConfig.VERSION_NAME : name;
        } catch (Exception e) {
            return BuildConfig.VERSION_NAME;
        }
    }
}
