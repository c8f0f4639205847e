/*
 * Collects everything needed to publish an inquiry: who sends it, what is wanted and how much,
 * where and how far, and the billing, payment and timing terms. Every value is a plain string,
 * including coordinates, count and times, so formatting and parsing belong to the caller. No
 * checks happen here.
 */
package com.star.merchant.ask.net;

/**
 * 发布询价单请求
 */
public class CreateAskInfoReq {

    private String user_id;
    private String token;
    private String name;
    private String range;
    private String remarks;
    /**
     * A single string here, while the inquiry-detail reply gives images as imageList, a list of
     * strings.
     */
    private String image;
    private String off_time;
    /**
     * Count is a string here, whereas the order-list reply types count as an int.
     */
    private String count;
    /**
     * Latitude and longitude are sent as strings, so their precision is whatever text the caller
     * puts in; both stay null if never set.
     */
    private String lat;
    private String lng;
    private String bill_type;
    private String delivery_time;
    private String pay_type;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOff_time() {
        return off_time;
    }

    public void setOff_time(String off_time) {
        this.off_time = off_time;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getBill_type() {
        return bill_type;
    }

    public void setBill_type(String bill_type) {
        this.bill_type = bill_type;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }
}
