/*
 * Callback through which the options adapter reports the package row the user tapped.
 */
package com.prisalin.agentapp.function.smsRecharge.callback;

import com.prisalin.agentapp.function.smsRecharge.bean.SmsOption;

public interface SmsOptionListener {
    /**
     * 回传选择的充值套餐.
     */
    void getSmsOption(SmsOption option);
}
