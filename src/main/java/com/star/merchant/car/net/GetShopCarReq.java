/*
 * Request for the cart contents, carrying only the caller's user_id and token; it has no paging
 * fields.
 */
package com.star.merchant.car.net;


/**
 * 购物车列表 getShopcar 的请求
 */
public class GetShopCarReq {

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
