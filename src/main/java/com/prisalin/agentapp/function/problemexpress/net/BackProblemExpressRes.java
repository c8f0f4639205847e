/*
 * Result of a batch return. result, code and message carry the status and text. There is no data
 * payload, so a caller learns whether the call succeeded but gets no per-parcel outcome.
 */
package com.prisalin.agentapp.function.problemexpress.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 统一退回问题件res
 */
public class BackProblemExpressRes extends ResponseBean<BackProblemExpressRes.Response> {

    public static class Response {
        private boolean result;
        private int code;
        private String message;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
