/*
 * Carries the user id and session token that the address-list call sends. Both are plain strings
 * with no checks, and unset fields stay null.
 */
package com.star.merchant.address.net;


/**
 * 收货地址列表 getAddressList.do 的请求
 */
public class GetAddressListReq {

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
