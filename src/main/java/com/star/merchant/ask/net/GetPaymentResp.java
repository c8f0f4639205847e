/*
 * Mutable result of a payment-method lookup: status and message, plus a DataBean with a payment
 * name, bank and bank account, all plain strings.
 */
package com.star.merchant.ask.net;

/**
 * 店铺收款方式应答
 */
public class GetPaymentResp {

    private String status;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean stays null until setData is called, and each of its fields stays null if not set,
     * so readers should guard against null.
     */
    public static class DataBean {

        private String payment_name;
        private String bank;
        private String bank_account;

        public String getPayment_name() {
            return payment_name;
        }

        public void setPayment_name(String payment_name) {
            this.payment_name = payment_name;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getBank_account() {
            return bank_account;
        }

        public void setBank_account(String bank_account) {
            this.bank_account = bank_account;
        }
    }
}
