/*
 * Body for the first password-recovery step, sending a phone and its verify code, with type set by
 * the caller.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 找回密码第一步（验证手机号）请求：market.appMarket.findPassword，type=step1
 */
public class VerifyPhoneReq extends RequestBean<VerifyPhoneReq.Request> {

    public static class Request {
        private String type;
        private String phone;
        private String verifyCode;

        public void setType(String type) {
            this.type = type;
        }

        /**
         * The only field with a getter, so the phone can be read back after the request is built.
         */
        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }
    }
}
