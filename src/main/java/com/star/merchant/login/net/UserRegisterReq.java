/*
 * Carries a registration request of phone and password, sent as plain strings with no checks here.
 */
package com.star.merchant.login.net;


/**
 * 注册 businessReg.do 的请求
 */
public class UserRegisterReq {

    private String phone;
    private String pwd;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

}
