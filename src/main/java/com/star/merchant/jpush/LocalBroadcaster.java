/*
 * Sends broadcasts that can only reach receivers in this application, through a lazily created
 * process-wide singleton.
 */
package com.star.merchant.jpush;

import android.content.Context;
import android.content.Intent;

/**
 * 应用内广播：只发给本应用自己的接收器
 */
public class LocalBroadcaster {

    private static LocalBroadcaster instance;
    private final Context appContext;

    private LocalBroadcaster(Context context) {
        // Keeps the application context rather than the caller's, so the singleton never holds an
        // Activity alive.
        this.appContext = context.getApplicationContext();
    }

    public static synchronized LocalBroadcaster getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcaster(context);
        }
        return instance;
    }

    /**
     * 发送广播，限定在本应用的包内
     */
    public void sendBroadcast(Intent intent) {
        // Mutates the caller's intent by pinning its package, which is what limits delivery to
        // this app's receivers.
        intent.setPackage(appContext.getPackageName());
        appContext.sendBroadcast(intent);
    }
}
