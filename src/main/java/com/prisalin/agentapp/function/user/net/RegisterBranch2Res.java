/*
 * Response to the second registration step; on success data echoes the userId together with the
 * branchId and assignId recorded for it.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 注册第二步应答
 */
public class RegisterBranch2Res extends ResponseBean<RegisterBranch2Res.Response> {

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
         * Null until filled, so a failed result leaves nothing to read here.
         */
        public DataBean getData() {
            return data;
        }

        /**
         * All three ids are Strings, matching the request fields they correspond to.
         */
        public static class DataBean {
            private String userId;
            private String branchId;
            private String assignId;

            public String getUserId() {
                return userId;
            }

            public String getBranchId() {
                return branchId;
            }

            public String getAssignId() {
                return assignId;
            }
        }
    }
}
