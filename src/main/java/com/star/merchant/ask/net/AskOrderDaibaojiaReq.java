/*
 * Carries only the user id and session token for the inquiry list call, with no filter or paging
 * fields.
 */
package com.star.merchant.ask.net;

/**
 * 待报价询价单列表请求
 */
public class AskOrderDaibaojiaReq {

    private String user_id;
    private String token;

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
}
