/*
 * Reply to a single register or return: result, code and message, with no data. The meaning of
 * individual code values is decided by the callers, not here.
 */
package com.prisalin.agentapp.function.problemexpress.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 登记/退回问题件res
 */
public class SaveOrBackProblemExpressRes extends ResponseBean<SaveOrBackProblemExpressRes.Response> {

    public static class Response {
        private boolean result;
        /** -1、701、702 见 DeliveryProExpActivity */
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
