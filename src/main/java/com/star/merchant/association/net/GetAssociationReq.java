/*
 * Mutable holder for listing agreement orders: the caller's user_id and token, plus a state string
 * that is sent unchanged. No allowed values for state are checked here.
 */
package com.star.merchant.association.net;

/**
 * 协议订单列表请求
 */
public class GetAssociationReq {

    private String user_id;
    private String token;
    private String state;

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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
