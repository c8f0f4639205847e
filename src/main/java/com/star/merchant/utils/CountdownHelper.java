/*
 * Disables a text view for 60 seconds and shows the seconds left on each tick, then enables it
 * again with a retry label.
 */
package com.star.merchant.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的 60 秒倒计时：倒计时期间不可点，结束后恢复为“重新获取”
 */
public class CountdownHelper {
    /** 倒计时总时长（毫秒） */
    private static final long TOTAL_MILLIS = 60 * 1000;

    public static void startCountdown(final TextView view) {
        view.setEnabled(false);
        new CountDownTimer(TOTAL_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59,990 ms left shows 60s and 1 ms left shows 1s.
                view.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                view.setEnabled(true);
                view.setText("重新获取");
            }
        }.start();
    }
}
