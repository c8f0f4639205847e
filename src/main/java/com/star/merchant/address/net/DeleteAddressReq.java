/*
 * Body for deleting an address, naming the user and the address_id returned when it was added;
 * both are Strings and stay null unless set.
 */
package com.star.merchant.address.net;


/**
 * 删除地址 delAddress.do 的请求
 */
public class DeleteAddressReq {

    private String user_id;
    private String address_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

}
