/*
 * Paged query for cash-out orders. page and show_count are strings, so convert numbers before
 * setting them, for example page "2" with show_count "10". state and type narrow the list, and
 * user_id and token identify the caller.
 */
package com.star.merchant.cashout.net;

/**
 * 提现订单列表请求（分页，按状态与订单类型）
 */
public class GetCashOutReq {

    private String page;
    private String show_count;
    private String user_id;
    private String token;
    private String state;
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
