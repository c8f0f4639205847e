/*
 * Carries the fields sent to pay with coins: user_id and token identify the caller, type and count
 * describe the payment, and ask_id is passed along as given. count is an int, unlike the text
 * fields, so it reads 0 when never set.
 */
package com.star.merchant.bushou.net;

/**
 * 支付星币请求
 */
public class PayCoinReq {

    private String user_id;
    private String token;
    private String type;
    private int count;
    private String ask_id;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getAsk_id() {
        return ask_id;
    }

    public void setAsk_id(String ask_id) {
        this.ask_id = ask_id;
    }
}
