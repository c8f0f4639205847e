/*
 * Models the login reply: status, message, and the logged-in user as data.
 */
package com.star.merchant.login.net;

import com.star.merchant.login.net.StarUserInfo;

/**
 * 登录的应答，data 为登录用户
 */
public class UserLoginResp {

    private String status;
    private String message;
    /**
     * Reuses StarUserInfo directly, so the parsed user can be saved without copying fields; null
     * when login fails or data is absent.
     */
    private StarUserInfo data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public StarUserInfo getData() {
        return data;
    }

    public void setData(StarUserInfo data) {
        this.data = data;
    }

}
