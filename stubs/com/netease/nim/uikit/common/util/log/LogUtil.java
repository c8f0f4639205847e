// Stands in for the NetEase NIM UIKit's log helper (see api/NimUIKit).
package com.netease.nim.uikit.common.util.log;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
