/*
 * Reply to the state query. Response holds the outer result, message and code, plus a DataBean
 * with two audit tracks: the application's state and fail reason, and the acceptance check's state
 * and fail reason. Read isResult before relying on data, because data stays null when the reply
 * carries none. Every field has a setter, so the object can be built by parsing or by hand.
 */
package com.prisalin.agentapp.function.standardization.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 标准化状态的回应：申请与验收各自的审核状态（no_audit / audit_waiting / audit_pass / audit_fail）与失败原因
 */
public class StoreStateRes extends ResponseBean<StoreStateRes.Response> {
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
         * Each fail description pairs with the state of the same prefix: apply with apply, and
         * check with check. The states are plain strings, so they are compared as text, not as an
         * enum.
         */
        public static class DataBean {
            private String applyAuditState;
            private String checkAuditState;
            private String applyAuditFailDesc;
            private String checkAuditFailDesc;
            /**
             * agentType is an int and reads 0 if it is absent. agentHeadCode is passed through as
             * an unparsed string.
             */
            private int agentType;
            private String agentHeadCode;

            public String getApplyAuditState() {
                return applyAuditState;
            }

            public void setApplyAuditState(String applyAuditState) {
                this.applyAuditState = applyAuditState;
            }

            public String getCheckAuditState() {
                return checkAuditState;
            }

            public void setCheckAuditState(String checkAuditState) {
                this.checkAuditState = checkAuditState;
            }

            public String getApplyAuditFailDesc() {
                return applyAuditFailDesc;
            }

            public void setApplyAuditFailDesc(String applyAuditFailDesc) {
                this.applyAuditFailDesc = applyAuditFailDesc;
            }

            public String getCheckAuditFailDesc() {
                return checkAuditFailDesc;
            }

            public void setCheckAuditFailDesc(String checkAuditFailDesc) {
                this.checkAuditFailDesc = checkAuditFailDesc;
            }

            public int getAgentType() {
                return agentType;
            }

            public void setAgentType(int agentType) {
                this.agentType = agentType;
            }

            public String getAgentHeadCode() {
                return agentHeadCode;
            }

            public void setAgentHeadCode(String agentHeadCode) {
                this.agentHeadCode = agentHeadCode;
            }
        }
    }
}
