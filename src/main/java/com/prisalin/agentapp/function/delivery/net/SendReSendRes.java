/*
 * Response wrapper for resending from the send-record list. Its SendReSendResponse payload has the
 * same three fields as SendMsgRes but is a separate type, so the two are not interchangeable.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 发送记录重发短信res
 */
public class SendReSendRes extends ResponseBean<SendReSendRes.SendReSendResponse> {

    public static class SendReSendResponse {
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
         * Primitive int, so it is 0 when never set and cannot signal that it was absent.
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
