/*
 * Request body that asks the server to create an SMS top-up order. Through setters the caller
 * fills in who is ordering (agentId, userId, phone, userIp), the channel (source, payMode) and
 * what is bought (payMoney, smsCount, freeCount, smsRate, sumNum, endTime). The filled Request is
 * then sent as the body.
 */
package com.prisalin.agentapp.function.smsRecharge.bean;

import com.star.merchant.common.net.RequestBean;

/**
 * 创建短信充值订单（market.appMarket.createSmsPayOrder）
 */
public class RechargeSmsOrderReq extends RequestBean<RechargeSmsOrderReq.Request> {

    /**
     * Every field is a String, including the money and the counts, so any number formatting must
     * be done by the caller before it calls the setter. A field whose setter is never called stays
     * null.
     */
    public static class Request {
        private String agentId;
        private String userId;
        private String phone;
        private String source;
        private String payMode;
        private String payMoney;
        private String smsCount;
        private String freeCount;
        private String smsRate;
        private String sumNum;
        private String endTime;
        private String userIp;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setPayMode(String payMode) {
            this.payMode = payMode;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public void setSmsCount(String smsCount) {
            this.smsCount = smsCount;
        }

        public void setFreeCount(String freeCount) {
            this.freeCount = freeCount;
        }

        public void setSmsRate(String smsRate) {
            this.smsRate = smsRate;
        }

        public void setSumNum(String sumNum) {
            this.sumNum = sumNum;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setUserIp(String userIp) {
            this.userIp = userIp;
        }
    }
}
