/*
 * Turns a TextView into a code-request button: clicks call onSendCode unless a countdown is
 * running. startCountDown drives a CountDownTimer that rewrites the text each second and clears
 * counting when it finishes. Only one timer is kept; it is cancelled on restart and when the view
 * detaches.
 */
package com.star.merchant.common.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.prisalin.agentapp.R;

/**
 * 获取验证码的按钮
 * 点击时回调 onSendCode；验证码发出后调用 startCountDown，倒计时期间显示剩余秒数、点击无效，
 * 结束后显示“重新获取”。
 */
public class VerifyCodeView extends TextView {
    private int maxTime = 60;
    private boolean counting;
    private CountDownTimer timer;
    private OnSendCodeListener sendCodeListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Text set in layout XML is kept; only an empty text gets the default label.
        if (getText().length() == 0) {
            setText(R.string.verify_code_get);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!counting && sendCodeListener != null) {
                    sendCodeListener.onSendCode();
                }
            }
        });
    }

    /**
     * 倒计时的秒数
     */
    public void setMaxTime(int seconds) {
        // Takes effect at the next startCountDown; a running timer keeps its length.
        this.maxTime = seconds;
    }

    public void setSendCodeListener(OnSendCodeListener listener) {
        this.sendCodeListener = listener;
    }

    public boolean isCounting() {
        return counting;
    }

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        // Cancelling the previous timer keeps two timers from writing the text at once.
        if (timer != null) {
            timer.cancel();
        }
        counting = true;
        setText(getContext().getString(R.string.verify_code_count_down, maxTime));
        timer = new CountDownTimer(maxTime * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59,980 ms left shows 60 and 1,200 ms shows 2.
                setText(getContext().getString(R.string.verify_code_count_down, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                counting = false;
                setText(R.string.verify_code_again);
            }
        };
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks after the view leaves the window.
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 点击获取验证码
     */
    public interface OnSendCodeListener {
        void onSendCode();
    }
}
