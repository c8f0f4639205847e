/*
 * Carries the user id and session token for fetching recovery pickup notices; no other filter is
 * sent.
 */
package com.star.merchant.main.net;


/**
 * 托盘回收接单通知 getNoticeList.do 的请求
 */
public class GetNoticeListReq {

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
