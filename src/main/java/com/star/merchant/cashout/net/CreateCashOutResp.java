/*
 * Parsed reply to a cash-out application, holding only status and message text; no data part comes
 * back.
 */
package com.star.merchant.cashout.net;

/**
 * 申请提现应答
 */
public class CreateCashOutResp {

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
