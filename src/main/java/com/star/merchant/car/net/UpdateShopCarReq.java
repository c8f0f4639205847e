/*
 * Request that sets the quantity of one cart line: user_id and token identify the caller,
 * service_id and service_type_id pick the line, and count is the new amount.
 */
package com.star.merchant.car.net;


/**
 * 修改购物车数量 updateShopcar.do 的请求
 */
public class UpdateShopCarReq {

    private String user_id;
    private String token;
    private String service_id;
    private String service_type_id;
    /**
     * count is text, not a number, so convert an int quantity first; for example,
     * String.valueOf(3) gives "3".
     */
    private String count;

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

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_type_id() {
        return service_type_id;
    }

    public void setService_type_id(String service_type_id) {
        this.service_type_id = service_type_id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
