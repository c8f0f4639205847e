/*
 * Setter-only base for the add and modify requests, holding the contact values both of them send.
 */
package com.prisalin.agentapp.function.sendorders.net;

/**
 * 地址簿联系人的公共字段：姓名、电话、省市区编码和详细地址（新增与修改共用）
 */
public class AddressFields {
    private String name;
    private String phone;
    private String province;
    private String city;
    private String county;
    private String address;

    /**
     * There are no getters; the values are meant to be read only when the subclass request is
     * sent.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
