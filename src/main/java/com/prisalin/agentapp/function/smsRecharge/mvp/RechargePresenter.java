/*
 * Connects RechargeView to RechargeModel. Each method calls the model only when one is attached,
 * and passes a result to the view only when the view is still attached. A network reply that
 * arrives after the view is gone is dropped.
 */
package com.prisalin.agentapp.function.smsRecharge.mvp;

import android.content.Context;

import com.star.merchant.common.mvp.BasePresenter;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOption;

import java.util.List;

public class RechargePresenter extends BasePresenter<RechargeModel, RechargeView> {

    /**
     * 获取短信余额.
     */
    public void getSmsBalance(Context context) {
        if (model != null) {
            model.smsBalance(context, new RechargeModel.SmsBalanceListener() {
                @Override
                public void smsBalance(int balance) {
                    if (getView() != null) {
                        getView().showSmsBalance(balance);
                    }
                }
            });
        }
    }

    /**
     * 获取套餐列表.
     */
    public  void getSmsOptions(Context context) {
        if (model != null) {
            model.getSmsOptions(context, new RechargeModel.SmsOptionListener() {
                @Override
                public void smsOption(List<SmsOption> options, int rateType, int isZsMeal, String freeEndTime, String validEndTime) {
                    if (getView() != null) {
                        getView().showSmsOptions(options, rateType, isZsMeal, freeEndTime, validEndTime);
                    }
                }
            });
        }
    }

    /**
     * 相加 / 相减方法.
     */
    public void setOptionCount(int randomCount, String action) {
        // Starts at 1 so the view still gets a valid quantity when no model is attached. With a
        // model, for example 5 and "option_add" gives 6.
        int countNew = 1;
        if (model != null) {
            countNew = model.optionsCount(randomCount, action);
        }
        if (getView() != null) {
            getView().optionCount(countNew);
        }
    }

    /**
     * View回调.
     */
    @Override
    protected void onDetach() {

    }
}
