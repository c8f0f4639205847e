/*
 * Response to a password change; its fields have only getters, so they hold whatever fills the
 * response and stay false or null until then.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 修改密码应答
 */
public class ModifyPwdRes extends ResponseBean<ModifyPwdRes.Response> {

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
