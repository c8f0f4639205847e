/*
 * Holds the reply to an account-binding call as the ResponseBean payload. Response carries result,
 * code and message, and its DataBean echoes the bound account name and account.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 绑定支付宝的回应：data 为绑定后的户名和账号
 */
public class AliPayRes extends ResponseBean<AliPayRes.Response> {
    /**
     * result and code are primitives, so when unset they read as false and 0. data stays null
     * unless set, so a caller checks result and checks for null before reading the account fields.
     */
    public static class Response {
        private DataBean data;
        private String message;
        private int code;
        private boolean result;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * Both fields are Strings, passed through as sent with no formatting or masking here.
         */
        public static class DataBean {
            private String accountName;
            private String alipayAccount;

            public String getAccountName() {
                return accountName;
            }

            public void setAccountName(String accountName) {
                this.accountName = accountName;
            }

            public String getAlipayAccount() {
                return alipayAccount;
            }

            public void setAlipayAccount(String alipayAccount) {
                this.alipayAccount = alipayAccount;
            }
        }
    }
}
