/*
 * Carries both login variants in one type: the password login fills pwd and the code login fills
 * code, leaving the other null. Phone and position are sent either way.
 */
package com.star.merchant.login.net;


/**
 * 登录 businessLogin.do（密码）/ businessLoginByCode.do（验证码）的请求
 */
public class UserLoginReq {

    private String phone;
    /**
     * Coordinates are strings, so callers convert the double values themselves, and they may stay
     * empty when no location is available.
     */
    private String lat;
    private String lng;
    private String pwd;
    private String code;
    /**
     * camelCase unlike its snake_case neighbours, so the key it maps to under field-name mapping
     * is spelled invitationCode.
     */
    private String invitationCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

}
