/*
 * Carries the three String fields a cancel-order call sends: the caller's user_id and token plus
 * the target order_id. Each setter stores its argument unchanged, and each getter returns it,
 * which is null until set.
 */
package com.star.merchant.order.net;

/**
 * 取消订单请求
 */
public class CancelOrderReq {

    private String user_id;
    private String token;
    private String order_id;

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

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
