/*
 * Asks for the recovery order list for one user and token. The state field picks which set is
 * returned, and the caller's position is sent with it.
 */
package com.star.merchant.merchant_association.net;

public class GetRecoveryListReq {
    private String user_id;
    private String token;
    private String state;  // 0 新订单 1 已抢订单
    /**
     * The lat and lng fields send the caller's position as strings. The entries in
     * GetRecoveyListResp come back with a distance in metres.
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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
