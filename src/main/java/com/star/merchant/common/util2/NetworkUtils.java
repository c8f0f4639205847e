/*
 * Reports whether the active network uses the Wi-Fi transport, read from ConnectivityManager's
 * network capabilities.
 */
package com.star.merchant.common.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * 当前是否连着 WiFi
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as not on Wi-Fi, and so do
        // null capabilities below.
        if (cm == null || cm.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
