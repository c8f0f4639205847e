/*
 * Holds the status and message Strings of the reply. Both are null until set, and nothing here
 * interprets their values.
 */
package com.star.merchant.order.net;

/**
 * 取消订单（及评价）应答
 */
public class CancelOrderResp {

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
