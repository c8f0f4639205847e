/*
 * Reply with the bound branch. result and message sit at the top level, and a DataBean holds the
 * branch name, id, assign id, contact person and phone. All fields have only getters, so they are
 * filled only by parsing.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 账号已绑定的网点信息
 */
public class GetDotInfoRes extends ResponseBean<GetDotInfoRes.Response> {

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
         * data stays null when the reply carries none, so check it before reading any branch
         * field.
         */
        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String branchName;
            private String branchId;
            private String assignId;
            private String branchPerson;
            private String branchPhone;

            public String getBranchName() {
                return branchName;
            }

            public String getBranchId() {
                return branchId;
            }

            public String getAssignId() {
                return assignId;
            }

            public String getBranchPerson() {
                return branchPerson;
            }

            public String getBranchPhone() {
                return branchPhone;
            }
        }
    }
}
