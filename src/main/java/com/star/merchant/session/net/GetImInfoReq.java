/*
 * Request body that carries the phone number used to look up chat-account info.
 */
package com.star.merchant.session.net;

public class GetImInfoReq {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
