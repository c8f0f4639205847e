/*
 * Body for the first registration step, carrying phone, verify code and password; it is built with
 * the no-arg constructor and filled through write-only setters before sending.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 注册第一步（账号）请求：market.appMarket.registerStep1
 */
public class Register1Req extends RequestBean<Register1Req.Request> {

    public static class Request {
        private String password;
        private String phone;
        private String verifyCode;

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }
    }
}
