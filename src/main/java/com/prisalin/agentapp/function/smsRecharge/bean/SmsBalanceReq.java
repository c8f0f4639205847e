/*
 * Request body for the SMS balance query. It identifies the account by agentId and userId, and
 * both stay null if their setters are skipped.
 */
package com.prisalin.agentapp.function.smsRecharge.bean;

import com.star.merchant.common.net.RequestBean;

/**
 * 查询短信余额（market.appMarket.userBalanceInfo）
 */
public class SmsBalanceReq extends RequestBean<SmsBalanceReq.Request> {

    public static class Request {
        private String agentId;
        private String userId;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
