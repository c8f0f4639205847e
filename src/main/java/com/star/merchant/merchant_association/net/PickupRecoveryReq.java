/*
 * Asks for pickup details of one recovery order. It sends the caller's identity, the recovery_id
 * and the caller's current position, all as strings.
 */
package com.star.merchant.merchant_association.net;

public class PickupRecoveryReq {
    private String user_id;
    private String token;
    private String recovery_id;
    /**
     * The lat and lng fields give the caller's position. The distance in PickupRecoveryResp comes
     * back in metres.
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

    public String getRecovery_id() {
        return recovery_id;
    }

    public void setRecovery_id(String recovery_id) {
        this.recovery_id = recovery_id;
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
