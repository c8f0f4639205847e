/*
 * Request to apply for a cash-out: user_id and token identify the caller, while type, name,
 * account_number and bank describe where the money goes. orderList names the orders to pay out.
 * Every field is a string, so any field never set reads null.
 */
package com.star.merchant.cashout.net;

/**
 * 申请提现请求
 */
public class CreateCashOutReq {

    private String user_id;
    private String token;
    private String type;
    private String name;
    private String account_number;
    private String bank;
    /**
     * orderList is one string, so the chosen orders travel as text, not as a typed list.
     */
    private String orderList;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getOrderList() {
        return orderList;
    }

    public void setOrderList(String orderList) {
        this.orderList = orderList;
    }

    /**
     * Names one order by order_id. This request has no typed field for it, so orders reach the
     * request only through the orderList text.
     */
    public static class Order {

        private String order_id;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }
}
