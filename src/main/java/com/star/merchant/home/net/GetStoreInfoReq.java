/*
 * Mutable holder for just the user id and store id. Unlike the other requests in this package, it
 * has no token field.
 */
package com.star.merchant.home.net;


/**
 * 店铺详情 getStoreDetail.do 的请求
 */
public class GetStoreInfoReq {

    private String user_id;
    private String store_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

}
