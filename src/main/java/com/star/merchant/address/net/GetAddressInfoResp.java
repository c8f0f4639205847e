/*
 * Models the address-detail reply as a status and message envelope around one nested address
 * record. Every value is held as a string, the default flag included, so callers must interpret
 * them. Every field starts null and stays null for any key the reply leaves out.
 */
package com.star.merchant.address.net;

import java.io.Serializable;

/**
 * 地址详情
 */
public class GetAddressInfoResp {

    private String status;
    private String message;
    /**
     * Null when the reply carries no data object, so check getData() before reading any address
     * field.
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
     * The address record itself. Only this bean is Serializable, so it, and not the enclosing
     * response, can go through Java serialization.
     */
    public static class DataBean implements Serializable {

        private String address_id;
        private String name;
        private String phone;
        private String area;
        private String address;
        private String postcode;
        /**
         * Kept as a string rather than a boolean, so any test must match the exact text the reply
         * sends.
         */
        private String is_default;

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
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
}
