/*
 * Carries the single phone number to which a verification code is sent.
 */
package com.star.merchant.login.net;


/**
 * 发送验证码 sendCodeToPhone.do 的请求
 */
public class UserVerCodeReq {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
