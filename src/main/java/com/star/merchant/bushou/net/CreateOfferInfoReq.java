/*
 * Mutable holder for one offer on an ask: the caller's user_id and token, the ask_id being
 * answered, and the offer terms (price, bill type, off_time, pay type, delivery time, image,
 * remarks, freight). Every field is a string, including price and freight. Each is stored exactly
 * as set, with no parsing or validation.
 */
package com.star.merchant.bushou.net;

/**
 * 报价请求
 */
public class CreateOfferInfoReq {

    private String user_id;
    private String token;
    /**
     * Because price is text, a value such as "99.90" is passed as those characters. Any numeric
     * check has to happen before setPrice, since this class does none.
     */
    private String price;
    private String ask_id;
    private String bill_type;
    /**
     * off_time has no field in the offer rows of GetOfferListByAskResp, while pay_type and
     * delivery_time do.
     */
    private String off_time;
    private String pay_type;
    private String delivery_time;
    private String image;
    private String remarks;
    private String freight;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAsk_id() {
        return ask_id;
    }

    public void setAsk_id(String ask_id) {
        this.ask_id = ask_id;
    }

    public String getBill_type() {
        return bill_type;
    }

    public void setBill_type(String bill_type) {
        this.bill_type = bill_type;
    }

    public String getOff_time() {
        return off_time;
    }

    public void setOff_time(String off_time) {
        this.off_time = off_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }
}
