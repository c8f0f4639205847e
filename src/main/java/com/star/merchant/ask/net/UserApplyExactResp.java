/*
 * Carries only status and message, with no data payload, so success must be read from status
 * alone.
 */
package com.star.merchant.ask.net;

/**
 * 线下付款申请确认应答
 */
public class UserApplyExactResp {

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
