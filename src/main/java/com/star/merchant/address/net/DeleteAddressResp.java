/*
 * Response holder for deleting an address, with a String status and a message and, unlike
 * AddAddressResp, no data part.
 */
package com.star.merchant.address.net;


/**
 * 删除地址的应答
 */
public class DeleteAddressResp {

    private String status;
    private String message;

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

}
