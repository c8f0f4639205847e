/*
 * Wraps the account-binding request as the RequestBean payload, pairing a user id with the Alipay
 * account to bind.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 绑定支付宝账号请求（aapp.agentAppServer.bindAlipay）
 */
public class AliPayReq extends RequestBean<AliPayReq.AliPayRequest> {
    public static class AliPayRequest {
        private String userId;
        private String alipayAccount;

        /**
         * Leaves both fields null so setters can fill them.
         */
        public AliPayRequest() {
        }

        /**
         * The user id comes first and the account second. Both are Strings, so a swap compiles
         * silently.
         */
        public AliPayRequest(String userId, String alipayAccount) {
            this.userId = userId;
            this.alipayAccount = alipayAccount;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAlipayAccount() {
            return alipayAccount;
        }

        public void setAlipayAccount(String alipayAccount) {
            this.alipayAccount = alipayAccount;
        }
    }
}
