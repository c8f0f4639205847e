/*
 * Carries a password-reset request: the phone, the verification code sent to it and the new
 * password, as plain strings with no checks here.
 */
package com.star.merchant.login.net;


/**
 * 忘记密码 forgetBsPwd.do 的请求
 */
public class ForgetPwdReq {

    private String phone;
    private String code;
    private String new_pwd;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNew_pwd() {
        return new_pwd;
    }

    public void setNew_pwd(String new_pwd) {
        this.new_pwd = new_pwd;
    }

}
