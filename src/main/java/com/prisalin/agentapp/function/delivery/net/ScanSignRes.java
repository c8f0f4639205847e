/*
 * Response wrapper for the signature photo query. The Response payload adds a single String of
 * image data to the result, code and message.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 签收照片res
 */
public class ScanSignRes extends ResponseBean<ScanSignRes.Response> {

    public static class Response {
        private boolean result;
        private int code;
        private String message;
        /** 签收照片，Base64 */
        private String data;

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

        /**
         * Returns the encoded text as stored and leaves decoding to the caller.
         * java.util.Base64.getDecoder().decode throws IllegalArgumentException on malformed input.
         */
        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
