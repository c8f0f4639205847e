/*
 * Models the password-reset reply: status and message plus a data object naming the affected user.
 * Like the other replies, it only holds values and decides nothing about success.
 */
package com.star.merchant.login.net;

import java.io.Serializable;

/**
 * 忘记密码的应答
 */
public class ForgetPwdResp {

    private String status;
    private String message;
    /**
     * Null when the reply has no data, so callers check it before reading the user id.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable so the returned user id and phone can be passed between screens. The outer
     * reply is not Serializable and cannot be sent that way itself.
     */
    public static class DataBean implements Serializable {

        private String user_id;
        private String phone;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

    }
}
