/*
 * Asks for recharge info for the user identified by user_id and token. The type field selects the
 * recharge kind.
 */
package com.star.merchant.mine.net;

public class GetRechargeInfoReq {
    private String user_id;
    private String token;
    private String type;  // 1 星币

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
