/*
 * Asks to bind a partner to the user identified by user_id and token. The partner is given as a
 * string and is not checked here.
 */
package com.star.merchant.mine.net;

public class BoundPartnerReq {
    private String user_id;
    private String token;
    private String partner;  // 合伙人手机号

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }
}
