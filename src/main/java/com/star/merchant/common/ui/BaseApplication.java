/*
 * Keeps process-wide statics that are filled once in onCreate: the application instance and
 * context, a Handler, and the id of the thread that ran onCreate. Every getter returns null or 0
 * until onCreate has run.
 */
package com.star.merchant.common.ui;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

/**
 * 应用基类：保存全局的 context、主线程 handler 和主线程 id
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private static Context context;
    private static Handler mainHandler;
    private static long mainThreadId;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // The no-argument Handler binds to the looper of the creating thread, the main thread
        // here, so work posted to it runs on the UI thread.
        mainHandler = new Handler();
        // ToastUtils compares this with android.os.Process.myTid(), so it is a kernel thread id too.
        mainThreadId = android.os.Process.myTid();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static long getMainThreadId() {
        return mainThreadId;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
