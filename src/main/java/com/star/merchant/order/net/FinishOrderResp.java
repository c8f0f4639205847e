/*
 * Holds the status and message Strings of the reply. Both stay null until set and are returned
 * unchanged.
 */
package com.star.merchant.order.net;

/**
 * 订单状态变更应答
 */
public class FinishOrderResp {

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
