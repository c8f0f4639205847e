/*
 * Places an order against one offer. offer_id picks the quote, address_id picks a delivery address
 * of the kind held in the address records, count gives the quantity and remarks holds a free note.
 * The user id and session token are sent with them.
 */
package com.star.merchant.ask.net;

/**
 * 按报价下单请求
 */
public class CreateAskOrderReq {

    private String user_id;
    private String token;
    private String address_id;
    private String offer_id;
    /**
     * Quantity as a string; nothing here checks that it is a positive number.
     */
    private String count;
    private String remarks;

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

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
