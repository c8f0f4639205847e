/*
 * Reply to a code request, read only for its success flag and server message. An unset result
 * reads as false, which means failure.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 获取短信验证码应答
 */
public class GetVerifyCodeRes extends ResponseBean<GetVerifyCodeRes.Response> {

    public static class Response {
        private boolean result;
        private String message;

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }
    }
}
