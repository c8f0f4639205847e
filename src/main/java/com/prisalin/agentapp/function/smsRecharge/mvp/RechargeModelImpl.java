/*
 * Model contract the presenter drives: quantity stepping, a balance request, a package list
 * request and a purchase hook. The two request methods answer through listeners nested in
 * RechargeModel.
 */
package com.prisalin.agentapp.function.smsRecharge.mvp;

import android.content.Context;

import com.star.merchant.common.mvp.IModel;
import com.star.merchant.common.mvp.MvpModel;

public interface RechargeModelImpl extends IModel, MvpModel {

    /**
     * 计算充值条数(+1 / -1).
     */
    int optionsCount(int randomCount, String action);

    /**
     * 获取短信余额.
     */
    void smsBalance(Context context, RechargeModel.SmsBalanceListener listener);

    void doBuy();

    /**
     * 获取充值列套餐.
     */
    void getSmsOptions(Context context, RechargeModel.SmsOptionListener callback);

}
