/*
 * Holds the reply to a store check. Besides status and message, data tells whether the user has a
 * store and, if so, its name.
 */
package com.star.merchant.mine.net;

public class CheckUserStoreResp {
    private String message;
    private String status;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The hasStore field is a string, so test it with "0".equals(hasStore), not ==. With no
         * store, store_name may be empty or null.
         */
        private String hasStore;  // 0 没有店铺
        private String store_name;

        public String getHasStore() {
            return hasStore;
        }

        public void setHasStore(String hasStore) {
            this.hasStore = hasStore;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }
    }
}
