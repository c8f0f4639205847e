/*
 * Handler bound to the main looper, whatever thread creates it, that forwards each message to a
 * weakly held Callback. Once the callback has been garbage-collected, queued messages are dropped
 * silently, so the owner must keep its own strong reference for as long as messages should be
 * handled.
 */
package com.star.merchant.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 只弱引用回调的 Handler，避免页面关闭后被消息队列持有
 */
public class WeakHandler extends Handler {
    private final WeakReference<Handler.Callback> callbackRef;

    public WeakHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
