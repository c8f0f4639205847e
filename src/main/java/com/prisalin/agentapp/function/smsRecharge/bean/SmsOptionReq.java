/*
 * Request body for the top-up package list. agentId is the only value it sends, and it is set
 * through the one setter.
 */
package com.prisalin.agentapp.function.smsRecharge.bean;

import com.star.merchant.common.net.RequestBean;

/**
 * 查询短信充值套餐（market.appMarket.showSetMeal）
 */
public class SmsOptionReq extends RequestBean<SmsOptionReq.Request> {

    public static class Request {
        private String agentId;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
