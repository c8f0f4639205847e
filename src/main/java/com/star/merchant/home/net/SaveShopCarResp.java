/*
 * Holds the add-to-cart reply, only a status string and a message, with no data payload to read.
 */
package com.star.merchant.home.net;


/**
 * 加入购物车的应答
 */
public class SaveShopCarResp {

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
