/*
 * Mutable holder for the parameters of an offer-list query on one ask: the caller's user_id and
 * token, the ask_id, and a position given as lat and lng.
 */
package com.star.merchant.ask.net;

/**
 * 询价单的报价列表请求
 */
public class GetOfferListByAskReq {

    private String user_id;
    private String token;
    private String ask_id;
    /**
     * The coordinates are kept as text and passed on unchanged. Nothing here checks their range or
     * format, and an unset value stays null.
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

    public String getAsk_id() {
        return ask_id;
    }

    public void setAsk_id(String ask_id) {
        this.ask_id = ask_id;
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
