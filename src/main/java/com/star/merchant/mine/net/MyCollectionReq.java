/*
 * Asks for the user's collection list. It carries the caller's position, identity and a type that
 * picks services or stores, all as strings.
 */
package com.star.merchant.mine.net;

public class MyCollectionReq {
    private String lat;
    private String lng;
    private String user_id;
    private String token;
    private String type;  // 0 服务 1 店铺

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
}
