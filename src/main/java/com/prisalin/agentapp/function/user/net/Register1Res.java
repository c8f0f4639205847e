/*
 * Response to the first registration step; on success data holds the new userId, the same field
 * that the later-step requests carry.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 注册第一步应答：新账号的 userId
 */
public class Register1Res extends ResponseBean<Register1Res.Response> {

    public static class Response {
        private boolean result;
        private String message;
        private DataBean data;

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Stays null unless filled, so check isResult() before reading getData().getUserId().
         */
        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String userId;

            public String getUserId() {
                return userId;
            }
        }
    }
}
