/*
 * Holds the reply to the channel-setting query as the ResponseBean payload. Here data is a bare
 * String, not a nested bean.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 菜鸟通道设置的回应：data 为三位的通道模式
 */
public class GetCnPassRes extends ResponseBean<GetCnPassRes.Response> {
    public static class Response {
        /**
         * The mode is kept as text. A caller that reads single positions should check the length
         * first, because charAt throws on a shorter string and any call throws on null.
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
