/*
 * Wraps an existing ali.PayResult through the parent's copy constructor and exposes its memo under
 * getMessage, adding no state of its own.
 */
package com.prisalin.agentapp.function.mine.activity.alipay;

/**
 * 星币充值的支付宝支付结果：在 ali.PayResult 之上给出失败说明 getMessage（支付宝的 memo）
 */
public class PayResult extends com.prisalin.agentapp.function.mine.activity.ali.PayResult {

    public PayResult(com.prisalin.agentapp.function.mine.activity.ali.PayResult result) {
        super(result);
    }

    public String getMessage() {
        return getMemo();
    }
}
