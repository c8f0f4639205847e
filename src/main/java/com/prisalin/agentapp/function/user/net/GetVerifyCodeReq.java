/*
 * Request body for sending an SMS verification code. phone is the target number and type selects
 * the purpose, both set through setters.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 获取短信验证码请求：market.appMarket.requestValiCode（type 为 message_Request01 注册、message_Request02 找回密码）
 */
public class GetVerifyCodeReq extends RequestBean<GetVerifyCodeReq.Request> {

    public static class Request {
        private String type;
        private String phone;

        public void setType(String type) {
            this.type = type;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
