/*
 * Starts route planning in the AMap or Baidu Maps app by building each app's URI and sending an
 * ACTION_VIEW intent limited to that app's package. The is...Installed methods check for each
 * package. openGaoDeNavi, openBaiDuNavi and the is...MapInstalled methods forward to the same code
 * under other names.
 */
package com.star.merchant.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.star.merchant.common.ui.BaseApplication;

/**
 * 调起手机上的地图应用导航到目的地
 */
public class MapUtils {
    private static final String AMAP_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";

    public static boolean isAmapInstalled() {
        return isInstalled(AMAP_PACKAGE);
    }

    public static boolean isGdMapInstalled() {
        return isAmapInstalled();
    }

    public static boolean isBaiduInstalled() {
        return isInstalled(BAIDU_PACKAGE);
    }

    public static boolean isBaiduMapInstalled() {
        return isBaiduInstalled();
    }

    /**
     * 高德地图路线规划。起点坐标为 0 时从当前位置出发；坐标为国测局坐标
     */
    public static void openAmap(Activity activity, double slat, double slon, String sname,
                                double dlat, double dlon, String dname) {
        // sourceApplication is the calling app's package name.
        StringBuilder uri = new StringBuilder("amapuri://route/plan/?sourceApplication=")
                .append(activity.getPackageName());
        // The origin is sent only when both coordinates are non-zero; otherwise the app starts
        // from the current position. Example: slat 0 with slon 113.3 leaves the origin out.
        if (slat != 0 && slon != 0) {
            uri.append("&slat=").append(slat).append("&slon=").append(slon)
                    .append("&sname=").append(Uri.encode(sname == null ? "" : sname));
        }
        uri.append("&dlat=").append(dlat).append("&dlon=").append(dlon)
                .append("&dname=").append(Uri.encode(dname == null ? "" : dname))
                .append("&dev=0&t=0");
        start(activity, uri.toString(), AMAP_PACKAGE);
    }

    public static void openGaoDeNavi(Activity activity, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        openAmap(activity, slat, slon, sname, dlat, dlon, dname);
    }

    /**
     * 百度地图驾车路线。起点坐标为 0 时从当前位置出发；坐标为国测局坐标
     */
    public static void openBaidu(Activity activity, double slat, double slon, String sname,
                                 double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        if (slat != 0 && slon != 0) {
            // Baidu's origin takes the form latlng:lat,lng|name:..., followed by & before the
            // destination.
            uri.append("origin=latlng:").append(slat).append(",").append(slon)
                    .append("|name:").append(Uri.encode(sname == null ? "" : sname)).append("&");
        }
        uri.append("destination=latlng:").append(dlat).append(",").append(dlon)
                .append("|name:").append(Uri.encode(dname == null ? "" : dname))
                .append("&coord_type=gcj02&mode=driving&src=").append(activity.getPackageName());
        start(activity, uri.toString(), BAIDU_PACKAGE);
    }

    public static void openBaiDuNavi(Activity activity, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        openBaidu(activity, slat, slon, sname, dlat, dlon, dname);
    }

    private static void start(Activity activity, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Limited to one package; if that package is not installed, startActivity throws
        // ActivityNotFoundException, which is not caught here.
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }

    private static boolean isInstalled(String packageName) {
        try {
            // Uses the application context, so it can be called without an activity.
            BaseApplication.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
