/*
 * Asks for one inquiry by ask_id, sent with the user id and session token. The id is a string of
 * the same kind the detail and offer replies return.
 */
package com.star.merchant.ask.net;

/**
 * 询价单详情请求
 */
public class GetAskDetailReq {

    private String user_id;
    private String token;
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

    public String getAsk_id() {
        return ask_id;
    }

    public void setAsk_id(String ask_id) {
        this.ask_id = ask_id;
    }
}
