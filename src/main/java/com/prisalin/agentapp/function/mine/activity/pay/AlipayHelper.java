/*
 * Passes a payment string built by the server to PayManager.payByAli, then relays each outcome to
 * a PayCallback, which has one method per outcome. The helper keeps only the Activity it was built
 * with.
 */
package com.prisalin.agentapp.function.mine.activity.pay;

import android.app.Activity;

import com.prisalin.agentapp.function.mine.activity.ali.PayManager;
import com.prisalin.agentapp.function.mine.activity.ali.PayResult;

/**
 * 短信充值的支付宝支付：服务器下单返回的支付串交给 PayManager 调起支付，结果转给页面的 PayCallback
 */
public class AlipayHelper {

    public interface PayCallback {
        void onPaySuccess(PayResult payResult);

        void onPayFailure(PayResult payResult);

        void onPayCancel(PayResult payResult);
    }

    private final Activity activity;

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call creates a fresh PayManager on the stored Activity. callback must not be null,
     * because every branch calls it without a check.
     */
    public void pay(final PayCallback callback, String payInfo) {
        new PayManager(activity).payByAli(new PayManager.PayListener() {
            @Override
            public void paySuccess(PayResult result) {
                callback.onPaySuccess(result);
            }

            @Override
            public void payFailed(PayResult result) {
                callback.onPayFailure(result);
            }

            @Override
            public void payCancel(PayResult result) {
                callback.onPayCancel(result);
            }
        }, payInfo);
    }
}
