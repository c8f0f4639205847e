/*
 * Response wrapper for deleting send records. The Response payload has only a result flag, a code
 * and a message, with no data part.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 删除发送记录res
 */
public class InformationDelRes extends ResponseBean<InformationDelRes.Response> {

    public static class Response {
        /**
         * Primitive boolean, so it is false, not null, when never set, and a missing value cannot
         * be told apart from a failure.
         */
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
