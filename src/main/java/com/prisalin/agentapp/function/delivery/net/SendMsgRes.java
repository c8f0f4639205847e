/*
 * Response wrapper for the resend request. The SendMsgResponse payload holds only a result flag, a
 * numeric code and a message.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 重发短信res
 */
public class SendMsgRes extends ResponseBean<SendMsgRes.SendMsgResponse> {

    public static class SendMsgResponse {
        private boolean result;
        /** -5 短信余额不足 */
        private int code;
        private String message;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * Primitive int, so it reads 0 when never set. Compare it against known values such as the
         * one noted on the field, not against null.
         */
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
