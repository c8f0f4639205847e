/*
 * Holds the reply to a shop-profile edit as the ResponseBean payload, with status values only and
 * no echoed profile.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 修改门店信息的回应：result 为是否保存成功，message 为失败说明
 */
public class StoreTimeRes extends ResponseBean<StoreTimeRes.Response> {
    /**
     * When unset, the primitive result reads false and code reads 0, so a reply without them reads
     * as a failed save.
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
