/*
 * Carries a recovery-order request: the signed-in user and token, what is to be collected (type,
 * price, count, image) and where (contact name and phone, address text and coordinates). Every
 * value is a string set through setters, so callers format numbers and coordinates themselves.
 * Nothing here checks that required values are present.
 */
package com.star.merchant.main.net;


/**
 * 呼叫托盘回收 createRecoveryOrder.do 的请求
 */
public class RecoveryReq {

    private String user_id;
    private String token;
    /**
     * Kept as the text the server expects and never mapped to a constant here.
     */
    private String recovery_type;
    /**
     * Price and count are text, so "0", negative or non-numeric values pass through unchecked.
     */
    private String price;
    /**
     * A single string, so only one image value goes with an order.
     */
    private String image;
    /**
     * Free-text address, sent alongside adddetail and the lat and lng coordinates; nothing checks
     * that the text matches the coordinates.
     */
    private String address;
    private String name;
    private String phone;
    private String count;
    private String adddetail;
    /**
     * Strings like the login request's coordinates, so callers convert the location doubles before
     * setting them.
     */
    private String lat;
    private String lng;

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

    public String getRecovery_type() {
        return recovery_type;
    }

    public void setRecovery_type(String recovery_type) {
        this.recovery_type = recovery_type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getAdddetail() {
        return adddetail;
    }

    public void setAdddetail(String adddetail) {
        this.adddetail = adddetail;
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

}
