/*
 * Checks whether the GPS location provider is on and, if it is off, uses a dialog to ask the user
 * to open the system location settings.
 */
package com.star.merchant.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class CheckGpsUtil {

  /**
   * Request code passed to startActivityForResult, so the calling Activity can recognise the
   * return from the location settings screen.
   */
  public static final int GPS_REQUEST_CODE = 100;

  /**
   * 检查GPS是否打开
   *
   * @param context
   * @return
   */
  public static boolean checkGpsIsOpen(Context context) {

    LocationManager locationManager
            = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    // Only the GPS provider is checked; network-based location being on does not count.
    boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    return isOpen;
  }

  /**
   * 使用Activity打开GPS采集内容
   *
   * @param context
   */
  public static void remindOpenGps(final Activity context) {
    if (!checkGpsIsOpen(context)) {
      // setCancelable(false) keeps the back key from closing the dialog. Either button closes it,
      // because AlertDialog buttons dismiss it on click.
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

                  Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                  context.startActivityForResult(intent, GPS_REQUEST_CODE);
                }
              })
              .setCancelable(false).show();
    }
  }
}
