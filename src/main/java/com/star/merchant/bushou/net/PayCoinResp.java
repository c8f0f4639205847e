/*
 * Parsed reply to a coin payment, holding only status and message text, with no data part to read.
 */
package com.star.merchant.bushou.net;

/**
 * 支付星币应答
 */
public class PayCoinResp {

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
