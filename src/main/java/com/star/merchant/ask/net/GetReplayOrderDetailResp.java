/*
 * Mutable result for one order's payment details: status and message, plus a DataBean. The
 * DataBean combines a person's head image, name and phone, the order's store, service, price,
 * count, remarks and money, and the payment name, bank and account. Every value is stored as set,
 * and nothing is derived or checked.
 */
package com.star.merchant.ask.net;

/**
 * 代付订单支付信息应答
 */
public class GetReplayOrderDetailResp {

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

    public static class DataBean {

        private String head_image;
        private String user_name;
        private String phone;
        /**
         * money is a double, while price and count are strings. money is not computed from them
         * here, so price "10" with count "3" does not produce 30; getMoney returns whatever was
         * set, and 0.0 if nothing was.
         */
        private double money;
        private String store_name;
        private String service_name;
        /**
         * price and count are text, so they need parsing before any arithmetic or comparison with
         * money.
         */
        private String price;
        private String count;
        private String remarks;
        /**
         * These three payment fields match those in GetPaymentResp.DataBean by name and type, so
         * data can be copied between the two one field at a time.
         */
        private String payment_name;
        private String bank;
        private String bank_account;

        public String getHead_image() {
            return head_image;
        }

        public void setHead_image(String head_image) {
            this.head_image = head_image;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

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
