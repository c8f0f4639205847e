/*
 * Mutable holder for the terms of a new agreement: the caller's user_id and token, a service name,
 * unit price, quantity, freight, delivery time, bill type, an image and remarks. Nothing is
 * checked or computed, and every value is kept exactly as set.
 */
package com.star.merchant.association.net;

/**
 * 创建协议请求
 */
public class CreateAgreementReq {

    private String user_id;
    private String token;
    private String service_name;
    /**
     * price is a double and count an int, unlike the string versions in
     * GetAgreementDetailResp.DataBean. Left unset they read 0.0 and 0, which cannot be told apart
     * from an explicit zero.
     */
    private double price;
    private int count;
    private String freight;
    private String delivery_time;
    private String bill_type;
    /**
     * image holds a single string, and nothing here splits or joins several values.
     */
    private String image;
    private String remarks;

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

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getBill_type() {
        return bill_type;
    }

    public void setBill_type(String bill_type) {
        this.bill_type = bill_type;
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
}
