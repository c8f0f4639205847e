/*
 * Models the move-parcel response. Callers branch on code as well as result, since the class
 * comment gives code -5 its own meaning.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 包裹移库应答；code 为 -5 表示短信余额不足
 */
public class MovePackRes extends ResponseBean<MovePackRes.Response> {

    public static class Response {
        private boolean result;
        private int code;
        private String message;

        public boolean isResult() {
            return result;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
