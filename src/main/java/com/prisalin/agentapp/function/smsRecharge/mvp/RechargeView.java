/*
 * Screen contract the presenter calls back with the usable SMS balance, the package list with its
 * rate type, gift flag and two end times, and the new quantity.
 */
package com.prisalin.agentapp.function.smsRecharge.mvp;

import com.star.merchant.common.mvp.IView;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOption;

import java.util.List;

public interface RechargeView extends IView {

    /**
     * 显示余额.
     */
    void showSmsBalance(int balance);

    /**
     * 显示套餐列表.
     */
    void showSmsOptions(List<SmsOption> options, int rateType, int isZsMeal, String freeEndTime, String validEndTime);

    /**
     * 修改Presenter条数方法.
     */
    void optionCount(int count);
}
