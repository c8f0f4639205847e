/*
 * Runs a ten-minute countdown in the background and broadcasts it over EventBus. onCreate builds
 * the timer and each start command starts it. Every one-second tick posts the formatted remaining
 * time under the key upload_alarm. When time runs out it posts "-1" under the same key and stops
 * the service. onDestroy cancels the timer so that no ticks are posted after the service is gone.
 */
package com.prisalin.agentapp.function.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.util2.DateUtils;
import com.star.merchant.common.util2.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class UploadAlarmService extends Service {
    private UploadCountDownTimer timer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 10 * 60 * 1000 = 600000 ms in total, with a tick every 1000 ms.
        timer = new UploadCountDownTimer(10 * 60 * 1000, 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        timer.start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    class UploadCountDownTimer extends CountDownTimer {
        public UploadCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String time = DateUtils.formatCountdown(millisUntilFinished, DateUtils.FORMAT_COUNTDOWN);
            if (StringUtils.isEmpty(time)) {
                // A tick whose formatted text is empty is dropped instead of posted.
                return;
            }
            EventBus.getDefault().post(new KeyValue<>("upload_alarm", time));
        }

        @Override
        public void onFinish() {
            EventBus.getDefault().post(new KeyValue<>("upload_alarm", "-1"));
            UploadAlarmService.this.stopSelf();
        }
    }

}
