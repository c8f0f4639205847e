/*
 * UI helpers built on the application context, the main thread id and the main Handler that
 * BaseApplication keeps. runInMainThread compares thread ids to decide whether to run the code now
 * or post it to the main queue. showToastSafe builds on it, so a toast can be requested from any
 * thread; it uses the current activity as the context when there is one.
 */
package com.star.merchant.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.star.merchant.common.config.AppConfig;
import com.star.merchant.common.ui.BaseApplication;
import com.star.merchant.common.ui.activity.BaseActivity;

/**
 * UI 相关的工具类：全局 context、布局填充、主线程执行、安全地显示 Toast
 */
public class UIUtils {

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static View inflate(int resId) {
        // With a null parent, layout params declared on the layout's root element are not applied;
        // the caller has to set params when adding the view.
        return LayoutInflater.from(getContext()).inflate(resId, null);
    }

    public static View inflate(Context context, int resId) {
        return LayoutInflater.from(context).inflate(resId, null);
    }

    private static boolean isRunInMainThread() {
        // Compares the calling thread's id with the one BaseApplication recorded for the main
        // thread.
        return android.os.Process.myTid() == BaseApplication.getMainThreadId();
    }

    /**
     * 在主线程执行：已在主线程时立即执行，否则排到主线程
     */
    public static void runInMainThread(Runnable runnable) {
        if (isRunInMainThread()) {
            // On the main thread the runnable runs synchronously, before this method returns; from
            // any other thread it is only queued and runs later.
            runnable.run();
        } else {
            BaseApplication.getMainHandler().post(runnable);
        }
    }

    /**
     * 可在任意线程调用的 Toast
     */
    public static void showToastSafe(final String str) {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                // When getCurrentActivity returns null, the application context is used, so the
                // toast always has a context.
                BaseActivity activity = BaseActivity.getCurrentActivity();
                Toast.makeText(activity != null ? activity : getContext(), str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 只在开发环境显示的 Toast
     */
    public static void showToastDebug(String str) {
        // useDevHost is read on every call; when it is false the message is dropped silently.
        if (AppConfig.useDevHost) {
            showToastSafe(str);
        }
    }
}
