/*
 * Plain mutable body for adding an address. Unlike the userlist requests, it is not wrapped in
 * RequestBean, and its snake_case field names appear as they are in the getters and setters. Every
 * field, including is_default, is a String, so callers supply the exact text the server expects.
 */
package com.star.merchant.address.net;


/**
 * 新增地址 addAddress.do 的请求
 */
public class AddAddressReq {

    private String user_id;
    private String name;
    private String phone;
    /**
     * area and address are separate strings; area is not split into parts here.
     */
    private String area;
    private String address;
    private String postcode;
    /**
     * is_default is a String flag, not a boolean; this class does not restrict its values.
     */
    private String is_default;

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
