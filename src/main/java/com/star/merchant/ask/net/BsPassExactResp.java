/*
 * Holds just the status and message strings of the confirm-payment reply. No data object comes
 * back, so the outcome is read from status alone.
 */
package com.star.merchant.ask.net;

/**
 * 商户确认收款应答
 */
public class BsPassExactResp {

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
