/*
 * Body for the second password-recovery step, sending the phone and the new password; type is a
 * plain string the caller must set, as this class supplies no default.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 找回密码第二步（设置新密码）请求：market.appMarket.findPassword，type=step2
 */
public class ResetPasswordReq extends RequestBean<ResetPasswordReq.Request> {

    public static class Request {
        private String type;
        private String phone;
        private String password;

        public void setType(String type) {
            this.type = type;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
