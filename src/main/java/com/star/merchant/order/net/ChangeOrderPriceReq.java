/*
 * Carries the caller's user_id and token, the order_id to change, and the new price. All four are
 * Strings that start as null and are stored exactly as given.
 */
package com.star.merchant.order.net;

/**
 * 修改订单价格请求
 */
public class ChangeOrderPriceReq {

    private String user_id;
    private String token;
    private String order_id;
    /**
     * The price travels as a String, so no parsing, rounding or range check happens here; a value
     * such as "12.50" or "" is stored exactly as set.
     */
    private String price;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
