/*
 * Carries the full set of values for editing one address: address_id selects the record, user_id
 * names its owner, and the other fields hold the new contents. Every field is a string with no
 * validation here, so formats such as the phone number or postcode are left to whoever fills it
 * in. Any field left unset stays null.
 */
package com.star.merchant.address.net;


/**
 * 修改地址 updateAddress.do 的请求
 */
public class UpdateAddressReq {

    private String address_id;
    private String user_id;
    private String name;
    private String phone;
    private String area;
    private String address;
    private String postcode;
    /**
     * A string flag rather than a boolean, matching the is_default text in the address replies.
     */
    private String is_default;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

}
