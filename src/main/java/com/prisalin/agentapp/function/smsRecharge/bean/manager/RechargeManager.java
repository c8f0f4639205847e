/*
 * Builds and posts three SMS recharge requests: the remaining balance, the package list and a new
 * recharge order. Each method reads the stored user from UserPrefs, fills a Request data object
 * specific to that request, and wraps it with an action name and version "V1.0". It then hands the
 * request to the caller's HttpTask, whose own callback receives the reply asynchronously. Nothing
 * is returned and no state is kept here.
 */
package com.prisalin.agentapp.function.smsRecharge.bean.manager;

import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.net.http.HttpTask;
import com.prisalin.agentapp.function.smsRecharge.bean.RechargeSmsOrderReq;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsBalanceReq;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOptionReq;

/**
 * 类描述：充值短信 服务
 */
public class RechargeManager
{
    /**
     * These are fixed string codes for phone type and pay type. payMode in createSmsRechargeOrder
     * is a free String and is not checked against them.
     */
    public static final String PHONETYPE_ANDROID = "android";
    public static final String PAYTYPE_ALI = "alipay";  // 支付宝
    public static final String PAYTYPE_WEIXIN = "wx";  // 微信


    /**
     * 查询可用短信条数
     * @param task
     */
    public static void getSmsBalance(final HttpTask task)
    {
        // 用户信息
        UserInfo userInfo = UserPrefs.getUser();
        // 请求数据
        final SmsBalanceReq req = new SmsBalanceReq();
        SmsBalanceReq.Request request = new SmsBalanceReq.Request();
        // The result of UserPrefs.getUser() is dereferenced directly, so a stored user must exist
        // before any of these calls.
        request.setAgentId(userInfo.agentId);
        request.setUserId(userInfo.userId);
        req.setData(request);
        // 其他的参数
        req.setAction("market.appMarket.userBalanceInfo");
        req.setVersion("V1.0");
        // 发送请求
        task.sendPostStringAsyncRequest(req, true);
    }


    /**
     * 选项列表
     * @param task
     */
    public static void getSmsOptions(final HttpTask task)
    {
        // 用户信息
        UserInfo userInfo = UserPrefs.getUser();
        // 请求数据
        final SmsOptionReq req = new SmsOptionReq();
        SmsOptionReq.Request request = new SmsOptionReq.Request();
        // The package query sends only agentId, while the balance query also sends userId.
        request.setAgentId(userInfo.agentId);
        req.setData(request);
        // 其他的参数
        req.setAction("market.appMarket.showSetMeal");
        req.setVersion("V1.0");
        // 发送请求
        task.sendPostStringAsyncRequest(req, true);
    }


    /**
     * 生成充值短信的订单
     * @param task
     * @param payMoney
     * @param payMode
     * @param smsCount
     * @param freeCount
     * @param smsRate
     * @param sumNum
     * @param endTime
     * @param userIp
     */
    public static void createSmsRechargeOrder(final HttpTask task, String payMoney, String payMode, String smsCount, String freeCount, String smsRate, String sumNum, String endTime, String userIp)
    {
        // 用户信息
        UserInfo userInfo = UserPrefs.getUser();
        // 请求数据
        final RechargeSmsOrderReq req = new RechargeSmsOrderReq();
        RechargeSmsOrderReq.Request request = new RechargeSmsOrderReq.Request();
        request.setAgentId(userInfo.agentId);
        request.setUserId(userInfo.userId);
        request.setPhone(userInfo.phone);
        // Source is always sent as "1"; every other order field comes from the arguments or from
        // the stored user.
        request.setSource("1");
        request.setPayMode(payMode);
        request.setPayMoney(payMoney);
        request.setSmsCount(smsCount);
        request.setFreeCount(freeCount);
        request.setSmsRate(smsRate);
        request.setSumNum(sumNum);
        request.setEndTime(endTime);
        request.setUserIp(userIp);
        req.setData(request);
        // 其他的参数
        req.setAction("market.appMarket.createSmsPayOrder");
        req.setVersion("V1.0");
        // 发送请求
        task.sendPostStringAsyncRequest(req, true);
    }
}
