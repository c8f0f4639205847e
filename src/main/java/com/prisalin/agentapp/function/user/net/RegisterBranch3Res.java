/*
 * Response to the third registration step, with only a result flag and a message and no data part.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 注册第三步（门店信息）应答
 */
public class RegisterBranch3Res extends ResponseBean<RegisterBranch3Res.Response> {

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
