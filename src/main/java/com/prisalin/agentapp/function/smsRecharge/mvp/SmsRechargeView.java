/*
 * Screen callbacks the presenter drives: the balance, the package list with its rate settings, and
 * the current count.
 */
package com.prisalin.agentapp.function.smsRecharge.mvp;

import com.star.merchant.common.mvp.MvpView;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOption;

import java.util.List;

/**
 * 类描述：充值短信的View
 */
public interface SmsRechargeView extends MvpView
{
	void showBalance(int balance);

	void showOptions(List<SmsOption> list, int rateType, int isZsMeal, String freeEndTime, String validEndTime);

	void showSelectedCount(int count);
}
