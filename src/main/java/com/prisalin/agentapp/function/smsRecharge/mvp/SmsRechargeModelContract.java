package com.prisalin.agentapp.function.smsRecharge.mvp;

import com.star.merchant.common.mvp.MvpModel;

/**
 * 类描述：充值短信的Contract
 */
public interface SmsRechargeModelContract extends MvpModel
{
}
