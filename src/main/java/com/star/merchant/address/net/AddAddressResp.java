/*
 * Response holder for adding an address: a String status, a message, and data carrying the new
 * address_id. It is not built on ResponseBean.
 */
package com.star.merchant.address.net;

import java.io.Serializable;

/**
 * 新增地址的应答
 */
public class AddAddressResp {

    /**
     * status is a String, not a boolean result like the userlist responses use.
     */
    private String status;
    private String message;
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
     * Only this inner part is Serializable; its address_id is the value DeleteAddressReq takes to
     * remove the address.
     */
    public static class DataBean implements Serializable {

        private String address_id;

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

    }
}
