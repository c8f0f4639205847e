/*
 * Runs a repeating upload loop on the main looper. Each run of uploadTask calls
 * UploadManager.uploadPhoto and then re-posts itself, so uploads go on until onDestroy removes the
 * callbacks. The handler is bound to the main looper, so uploadPhoto is always called on the UI
 * thread.
 */
package com.prisalin.agentapp.function.phone_ex_warehouse.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.prisalin.agentapp.function.phone_ex_warehouse.net.manager.UploadManager;

/**
 * 出库照片上传服务：开启后每隔一段时间上传一张待传的出库照片（网络条件见 UploadManager），
 * 关闭上传时停止
 */
public class UploadPhotoService extends Service {

    /** 两次上传的间隔 */
    static final long UPLOAD_INTERVAL_MS = 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            UploadManager.uploadPhoto(UploadPhotoService.this);
            // The task re-posts after the call rather than at a fixed rate, so the next upload
            // starts 60 s after the previous call returns.
            handler.postDelayed(this, UPLOAD_INTERVAL_MS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 重复启动时不叠加上传循环
        handler.removeCallbacks(uploadTask);
        handler.post(uploadTask);
        // START_STICKY lets the system restart the service. onStartCommand then runs again and
        // restarts the loop.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(uploadTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
