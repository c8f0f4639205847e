/*
 * Holds the reply to switching one signing company as the ResponseBean payload, with status values
 * only.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * market.appMarket.setCompanyToSignByOne 的回应：result 为业务结果，message 为失败说明
 */
public class SetSignCompanyRes extends ResponseBean<SetSignCompanyRes.Response> {
    /**
     * The reply carries no updated company list. The primitive result reads false when unset, so a
     * missing value reads as a failure.
     */
    public static class Response {
        private String message;
        private int code;
        private boolean result;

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
    }
}
