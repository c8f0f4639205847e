/*
 * Mutable holder for the user id, token and store id this request sends; every field starts null.
 * The underscore names must stay as they are, since any name-based mapping uses them as keys.
 */
package com.star.merchant.home.net;


/**
 * 收藏/取消收藏店铺 collecStore.do 的请求
 */
public class CollectStoreReq {

    private String user_id;
    private String token;
    private String store_id;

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

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

}
