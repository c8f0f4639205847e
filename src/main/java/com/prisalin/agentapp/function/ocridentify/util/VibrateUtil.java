/*
 * Vibrates the device for the given number of milliseconds, using the vibrator system service
 * looked up from the activity on each call.
 */
package com.prisalin.agentapp.function.ocridentify.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibrateUtil
{
    /**
     * 记得加权限 VIBRATE 否则崩溃
     */
    public static void vibrate(Activity activity, long vibrateTimeMilleSecond) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        vibrator.vibrate(vibrateTimeMilleSecond);
    }
}
