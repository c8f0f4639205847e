/*
 * Login request body with phone, password and type. This class stores the password unchanged, so
 * the caller must encode or encrypt it before calling setPassword.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 登录请求：market.appMarket.login
 */
public class LoginReq extends RequestBean<LoginReq.Request> {

    public static class Request {
        private String phone;
        // 密码：两次 Base64；其他账号登录时为 RSA 加密
        private String password;
        // 其他账号登录时为 acc_hy
        private String type;

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
