/*
 * Checks and requests runtime permissions for one activity through the AndroidX compat helpers.
 */
package com.star.merchant.common.helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * 权限管理工具类
 */
public class PermissionHelper {
    private Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 权限是否被授予
     */
    public boolean isPermissionGranted(String permission) {
        // Counts a permission only if it is granted and no rationale is pending, so a permission
        // the system flags for a rationale is reported as not granted.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * 请求权限
     */
    public void requestPermissions(List<String> permissions, int requestCode) {
        // The answer arrives in the activity's onRequestPermissionsResult, tagged with
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), requestCode);
    }
}
