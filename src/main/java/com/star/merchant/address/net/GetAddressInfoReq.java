/*
 * Holds the two string parameters, a user id and an address id, that pick which saved address to
 * fetch; unlike the ask requests it carries no token.
 */
package com.star.merchant.address.net;


/**
 * 地址详情 selectAddressInfo.do 的请求
 */
public class GetAddressInfoReq {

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
