/*
 * Started but never bound. onStartCommand defers to the Service default and then returns
 * START_STICKY, and onBind returns null, so clients can only start it.
 */
package com.prisalin.agentapp.function.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务：PushManager.initialize 启动它，推送通道在它所在的进程里运行；
 * 系统回收后重新启动（START_STICKY），直到 PushManager.stopService
 */
public class YDPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
