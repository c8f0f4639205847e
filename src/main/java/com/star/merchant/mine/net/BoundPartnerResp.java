/*
 * Holds the reply to a bind-partner request. It has only status and message, with no data.
 */
package com.star.merchant.mine.net;

public class BoundPartnerResp {
    private String message;
    private String status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
