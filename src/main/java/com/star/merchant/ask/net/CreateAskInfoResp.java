/*
 * Holds the status and message strings of the publish reply. Unlike the order-placing reply it has
 * no data object, so no id for the new inquiry comes back.
 */
package com.star.merchant.ask.net;

/**
 * 发布询价单应答
 */
public class CreateAskInfoResp {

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
