/*
 * Two static helpers for the push service: one reduces a notice URL to a short key, and the other
 * tells whether this app's process is in the foreground, so a system notification can be skipped.
 */
package com.prisalin.agentapp.function.push;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

public class PushUtils {
    /**
     * 解析公告url，判断是否内链
     */
    public static String extractUrlKey(String url) {
        if (url == null || "".equals(url)) {
            return "";
        }

        if (url.contains("bmapp")) {
            String[] args = url.split("//");
            if (args.length < 2) {
                return "";
            }

            if (args[1].contains("#")) {
                String[] array = args[1].split("/");
                return array[0];

            } else {
                return args[1];
            }

        }

        // Any non-empty URL without "bmapp" anywhere in it gets the fixed key "otherUrl".
        return "otherUrl";
    }

    /**
     * 判断app当前是否在前台
     */
    public static boolean isAppInForeground(Context mcontext) {
        if (mcontext != null) {
            ActivityManager activityManager = (ActivityManager) mcontext.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

            for (RunningAppProcessInfo appProcess : appProcesses) {
                // 本应用进程且重要性为前台时返回true
                if (appProcess.processName.equals(mcontext.getPackageName())) {
                    if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
