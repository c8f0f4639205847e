/*
 * Same shape as CollectServiceResp but a separate type: status and message strings plus a
 * Serializable DataBean with one collect flag. The outer class itself is not Serializable.
 */
package com.star.merchant.home.net;

import java.io.Serializable;

/**
 * 收藏店铺的应答，is_collect 0 为未收藏
 */
public class CollectStoreResp {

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

    public static class DataBean implements Serializable {

        /**
         * Kept as text, so compare it as a string, e.g. equals("0"), rather than as an int; null
         * until set.
         */
        private String is_collect;

        public String getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(String is_collect) {
            this.is_collect = is_collect;
        }

    }
}
