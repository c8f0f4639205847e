/*
 * Query for one page of the store's orders, filtered by a state value, sent with the caller's
 * user_id and token.
 */
package com.star.merchant.order.net;

/**
 * 店铺订单列表请求（分页，按状态）
 */
public class MyOrderReq {

    private String user_id;
    private String token;
    /**
     * page and show_count are Strings, so values such as "1" and "10" are neither parsed nor
     * checked for zero or negative numbers here; state is likewise kept as given.
     */
    private String page;
    private String show_count;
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

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getShow_count() {
        return show_count;
    }

    public void setShow_count(String show_count) {
        this.show_count = show_count;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
