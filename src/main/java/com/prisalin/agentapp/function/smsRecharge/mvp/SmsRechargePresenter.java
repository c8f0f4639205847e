/*
 * Links the SMS recharge screen to SmsRechargeModel: each request method asks the model for data
 * and forwards the result to the attached view. The model and view come from BasePresenter. Both
 * are checked for null, because replies arrive asynchronously and the view may be gone by then.
 */
package com.prisalin.agentapp.function.smsRecharge.mvp;

import android.content.Context;

import com.star.merchant.common.mvp.BasePresenter;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOption;

import java.util.List;

/**
 * 类描述：充值短信的Presenter
 */
public class SmsRechargePresenter extends BasePresenter<SmsRechargeModel, SmsRechargeView>
{
    @Override protected void onDetach()
    {

    }


    /**
     * 获取 余额 操作
     * @param context
     */
    public void requestBalance(Context context)
    {
        // Without a model, no request is sent and the view hears nothing.
        if (model == null) return;

        ((SmsRechargeModel) model).loadSmsBalance(context, new SmsRechargeModel.BalanceCallback() {
            @Override public void onBalanceLoaded(int balance)
            {
                // The reply comes later, so the view is looked up again at that moment rather than
                // captured when the request was made.
                if (getView() != null) {
					getView().showBalance(balance);
				}
            }
        });
    }


    /**
     * 加载 短信选项 的操作
     * @param context
     */
    public void requestOptions(Context context)
    {
        if (model == null) return;
        ((SmsRechargeModel) model).loadSmsOptions(context, new SmsRechargeModel.OptionsCallback() {
            @Override public void onOptionsLoaded(List<SmsOption> list, int rateType, int isZsMeal, String freeEndTime,  String validEndTime)
            {
                if (getView() != null) {
					getView().showOptions(list, rateType, isZsMeal, freeEndTime, validEndTime);
				}
            }
        });
    }


    /**
     * 调整数量
     * @param count
     * @param action
     */
    public void changeOptionCount(int count, String action)
    {
        // With no model, the view is still given a count, which falls back to 1.
        int ret = 1;
        if (model != null) {
            ret = ((SmsRechargeModel) model).adjustCount(count, action);
        }
        if (getView() != null) {
			getView().showSelectedCount(ret);
		}
    }
}
