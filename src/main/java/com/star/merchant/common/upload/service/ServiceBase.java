/*
 * Base Android service: binding always goes through the overridable onBindService hook, and
 * onCreate runs the platform setup before calling the onServiceCreate hook. Subclasses override
 * the two hooks rather than the framework methods.
 */
package com.star.merchant.common.upload.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class ServiceBase extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        // Final, so every subclass supplies its binder only through onBindService.
        return onBindService(intent);
    }

    /**
     * Hook for subclasses, called at the end of {@link #onCreate()}.
     */
    protected void onServiceCreate() {

    }

    /**
     * Hook for subclasses to supply the binder returned from {@link #onBind(Intent)}.
     */
    protected IBinder onBindService(Intent intent) {
        // Returning null tells Android that clients cannot bind to the service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initContext(this);
        onServiceCreate();
    }

    private void initContext(Context context) {
    }
}
