/*
 * Holds the status and message Strings of the reply, each null until set.
 */
package com.star.merchant.order.net;

/**
 * 验收通过应答
 */
public class PassAccResp {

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
