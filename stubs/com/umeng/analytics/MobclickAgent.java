// Stand-in for the Umeng analytics SDK's MobclickAgent (an analytics service that can't be had
// here). Page and session reports go nowhere; the calls only let the app run.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onKillProcess(Context context) {
    }
}
