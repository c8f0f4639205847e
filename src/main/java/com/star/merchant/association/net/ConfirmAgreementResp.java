/*
 * Carries only status and message, with no data, so the outcome of confirming an agreement is read
 * from status alone.
 */
package com.star.merchant.association.net;

/**
 * 确认协议应答
 */
public class ConfirmAgreementResp {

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
