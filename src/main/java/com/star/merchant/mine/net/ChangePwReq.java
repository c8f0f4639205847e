/*
 * Asks to change the user's password. It carries the identity, the current password and the new
 * one, all as plain strings. No check or transformation happens here.
 */
package com.star.merchant.mine.net;

public class ChangePwReq {
    private String user_id;
    private String token;
    /**
     * The old_pwd and new_pwd fields are stored as given. Any match or strength check happens
     * elsewhere.
     */
    private String old_pwd;
    private String new_pwd;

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

    public String getOld_pwd() {
        return old_pwd;
    }

    public void setOld_pwd(String old_pwd) {
        this.old_pwd = old_pwd;
    }

    public String getNew_pwd() {
        return new_pwd;
    }

    public void setNew_pwd(String new_pwd) {
        this.new_pwd = new_pwd;
    }
}
