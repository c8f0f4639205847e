/*
 * Shows toasts and runs work on the main thread, using the main handler and main-thread id held by
 * BaseApplication. A call counts as on the main thread when the current thread id equals that
 * stored id; otherwise the work is posted to the main handler. Toasts use the current BaseActivity
 * as context when one is returned, else the application context. Many public methods are aliases
 * of showToast, showToastRes or runOnUiThread.
 */
package com.star.merchant.common.util2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.star.merchant.common.config.AppConfig;
import com.star.merchant.common.ui.BaseApplication;
import com.star.merchant.common.ui.activity.BaseActivity;

public class ToastUtils {

    public static Context getAppContext() {
        return BaseApplication.getAppContext();
    }
    private static long getMainThreadId() {
        return BaseApplication.getMainThreadId();
    }


    public static int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3 dp at density 1.5 is
        // 4.5 + 0.5 = 5 px.
        return (int) (dp * getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Handler getMainHandler() {
        return BaseApplication.getMainHandler();
    }

    public static boolean postDelayed(Runnable run, long delayMillis) {
        return getMainHandler().postDelayed(run, delayMillis);
    }

    private static boolean post(Runnable runnable) {
        return getMainHandler().post(runnable);
    }

    public static View inflate(int resource) {
        // With a null root the view is not attached, and its root layout attributes are not turned
        // into layout params.
        return LayoutInflater.from(getAppContext()).inflate(resource, null);
    }
    public static View inflate(Context context,int resource) {
        return LayoutInflater.from(context).inflate(resource, null);
    }


    private static Resources getResources() {
        return getAppContext().getResources();
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }


    private static boolean isMainThread() {
        // Compares kernel thread ids from myTid, not Java thread ids.
        return android.os.Process.myTid() == getMainThreadId();
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs before this method returns; elsewhere it runs later
        // on the main handler.
        if (isMainThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
    public static void showToast(int strId){
        // Resolves the resource through the application context before showing it.
        showToast(getString(strId));
    }

    public static void showDebugToast(final String message) {
        // Shown only when the app is configured for the development host; otherwise the message is
        // dropped.
        if (AppConfig.useDevHost) {
            showToast(message);
        }
    }

    public static void showToast(final String message) {
        if (isMainThread()) {
            showToastNow(message);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showToastNow(message);
                }
            });
        }
    }
    private static void showToastNow(String message) {
        BaseActivity activity = BaseActivity.getCurrentActivity();
        // Falls back to the application context when BaseActivity.getCurrentActivity() returns null.
        if ( null != activity)
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    /**
     * Alias of runOnUiThread.
     */
    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static View inflateView(int resource) {
        return inflate(resource);
    }

    public static void show(String message) {
        showToast(message);
    }

    public static void showShort(String message) {
        showToast(message);
    }

    public static void showMessage(String message) {
        showToast(message);
    }

    /**
     * 任意线程调用，总是排到主线程上显示
     */
    public static void postToast(final String message) {
        // Always posts, even from the main thread, so the toast appears after the current message
        // finishes.
        post(new Runnable() {
            @Override
            public void run() {
                showToastNow(message);
            }
        });
    }

    public static void showLong(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseActivity activity = BaseActivity.getCurrentActivity();
                // Same context choice as showToastNow, but with the long duration.
                Toast.makeText(null != activity ? activity : getAppContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 显示字符串资源；资源 id 为 0 时不显示
     */
    public static void showToastRes(int strId) {
        // Skipping 0 avoids getString(0), which would throw Resources.NotFoundException.
        if (strId != 0) {
            showToast(strId);
        }
    }

    public static void showMessageRes(int strId) {
        showToastRes(strId);
    }

    public static void showCodeToast(int strId) {
        showToastRes(strId);
    }

}
