/*
 * Carries the caller's user_id and token and the offer_id whose details are wanted. All three are
 * Strings, stored unchanged and null until set.
 */
package com.star.merchant.order.net;

/**
 * 我的报价详情请求
 */
public class GetMyOfferDetailReq {

    private String user_id;
    private String token;
    private String offer_id;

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

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }
}
