/*
 * Response holder for a list of ad entries: status and message at the top, and data wrapping a
 * list where each entry pairs a store id with an image string. Fields stay null until set, so
 * callers should check data and list before iterating. Only the nested beans implement
 * Serializable.
 */
package com.star.merchant.home.net;

import java.io.Serializable;
import java.util.List;

/**
 * 首页广告 getAdInfo.do 的应答
 */
public class GetAdInfoResp {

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
         * Null until set and possibly empty, so check both before reading entries.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            /**
             * Both values are plain strings with no checks here, so an entry may lack either one.
             */
            private String store_id;
            private String image;

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

        }
    }
}
