/*
 * Checks whether the GPS location provider is on and, if not, asks the user to open the system
 * location settings.
 */
package com.star.merchant.common.util2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class PermissionUtils {
    //打开GPS设置页面的请求码
    public static int REQUEST_CODE_GPS=100;

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network location does not count.
        boolean isOpen = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpen;
    }
    /**
     * Does nothing when GPS is on; otherwise shows a dialog that back or outside touches cannot
     * dismiss, only its buttons.
     */
    static public void checkGpsEnabled(final Activity context){
        if(!isGpsEnabled(context)){
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("请打开手机定位权限")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("打开", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // The result returns to the activity's onActivityResult with request
                            // code REQUEST_CODE_GPS.
                            context.startActivityForResult(intent, REQUEST_CODE_GPS);
                        }
                    }).setCancelable(false).show();
        }
    }
}
