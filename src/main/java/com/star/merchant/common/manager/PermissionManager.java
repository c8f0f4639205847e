/*
 * Checks and requests runtime permissions on behalf of one Activity through the AndroidX compat
 * helpers. Request results arrive later in that Activity's onRequestPermissionsResult, tagged with
 * the given requestCode.
 */
package com.star.merchant.common.manager;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

public class PermissionManager {
    private Activity mActivity;

    public PermissionManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * 检查权限
     *
     * @param permission 权限名字
     * @return true权限申请通过，否则相反
     */
    public boolean checkPermissionStatus(String permission) {
        // True only if the permission is granted and the system would not show a rationale for it.
        // A denied permission, or one flagged for rationale, counts as not passed.
        return ContextCompat.checkSelfPermission(
                mActivity,
                permission
        ) == PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
    }

    /**
     * 检查多个权限
     *
     * @param permissionList 权限名字列表
     * @return true全部权限申请通过，否则相反
     */
    public boolean checkPermissionStatus(String[] permissionList) {
        // Stops at the first failing permission; an empty array returns true.
        for (String permission : permissionList) {
            if (!checkPermissionStatus(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限
     *
     * @param permission 权限名字
     */
    public void requestPermissions(String permission, int requestCode) {
        ActivityCompat.requestPermissions(
                mActivity,
                new String[]{permission},
                requestCode
        );
    }

    /**
     * 申请权限
     *
     * @param permissionList
     */
    public void requestPermissions(List<String> permissionList, int requestCode) {
        // The array keeps the list's order, so the results for each permission come back in that
        // same order.
        ActivityCompat.requestPermissions(
                mActivity,
                permissionList.toArray(new String[permissionList.size()]),
                requestCode
        );
    }
}
