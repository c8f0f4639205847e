/*
 * Holds the reply to the signing-company query as the ResponseBean payload. Here data is a single
 * String, not a list.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 签收快递公司的回应：data 为已开启的公司键，以逗号相连
 */
public class GetSignCompanyRes extends ResponseBean<GetSignCompanyRes.Response> {
    public static class Response {
        /**
         * To get the keys, split on commas: "a,b" gives ["a", "b"]. An empty string splits into
         * one empty element and null throws, so check for both first.
         */
        private String data;
        private String message;
        private int code;
        private boolean result;

        public String getData() {
            return data;
        }

        public void setData(String data) {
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
    }
}
