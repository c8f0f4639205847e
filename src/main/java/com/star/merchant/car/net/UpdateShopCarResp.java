/*
 * Parsed reply to a quantity change, holding only status and message text, with no updated cart
 * data.
 */
package com.star.merchant.car.net;


/**
 * 修改购物车数量的应答
 */
public class UpdateShopCarResp {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
