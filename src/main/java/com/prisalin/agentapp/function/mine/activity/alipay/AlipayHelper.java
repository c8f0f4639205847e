/*
 * Runs an Alipay payment through PayManager and forwards each of its three outcomes to a
 * PayCallback. Each ali PayResult is converted into the PayResult type this package's callback
 * uses.
 */
package com.prisalin.agentapp.function.mine.activity.alipay;

import android.app.Activity;

import com.prisalin.agentapp.function.mine.activity.ali.PayManager;

/**
 * 星币充值的支付宝支付：交给 PayManager 调起支付，把成功、失败、取消转给调用方
 */
public class AlipayHelper {

    public interface PayCallback {
        void onSuccess(PayResult payResult);

        void onFailure(PayResult payResult);

        void onCancel(PayResult payResult);
    }

    private final Activity activity;

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * orderInfo is passed straight to PayManager.payByAli. Exactly one callback method is invoked
     * per outcome that PayManager reports.
     */
    public void pay(final PayCallback callback, String orderInfo) {
        new PayManager(activity).payByAli(new PayManager.PayListener() {
            @Override
            public void paySuccess(com.prisalin.agentapp.function.mine.activity.ali.PayResult result) {
                callback.onSuccess(new PayResult(result));
            }

            @Override
            public void payFailed(com.prisalin.agentapp.function.mine.activity.ali.PayResult result) {
                callback.onFailure(new PayResult(result));
            }

            @Override
            public void payCancel(com.prisalin.agentapp.function.mine.activity.ali.PayResult result) {
                callback.onCancel(new PayResult(result));
            }
        }, orderInfo);
    }
}
