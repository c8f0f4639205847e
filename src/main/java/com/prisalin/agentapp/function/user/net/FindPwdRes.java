/*
 * Reply shared by both password-recovery steps. result says whether the step succeeded and message
 * holds the server's text; there is no data payload.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 找回密码两步共用的应答
 */
public class FindPwdRes extends ResponseBean<FindPwdRes.Response> {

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
