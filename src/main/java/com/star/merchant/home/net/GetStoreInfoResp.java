/*
 * Response holder for one store's details, all under data: flat store fields, a list of
 * description image strings, a list of service entries and one share bean. Every value is a string
 * or a list, so counts and ratings must be parsed before use, and every field stays null until
 * set. DataBean, ServiceListBean and ShareBean implement Serializable; the outer response does
 * not, so only data can go through Java serialization.
 */
package com.star.merchant.home.net;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺详情
 */
public class GetStoreInfoResp {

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

        private String store_id;
        private String store_name;
        private String logo;
        /**
         * star is text, not a number; parse it before comparing it or doing arithmetic.
         */
        private String star;
        /**
         * The order count is also a string; convert it before adding or comparing, and expect null
         * when it is absent.
         */
        private String store_order_count;
        /**
         * Same string type as is_collect in CollectStoreResp, so the two values can be compared as
         * text.
         */
        private String is_collect;
        private String introduction;
        private String scope;
        /**
         * Stored unmasked; StringUtils.hidePhone masks it only when it is exactly 11 characters
         * long.
         */
        private String phone;
        private String address;
        /**
         * A list of image strings, null until set and possibly empty.
         */
        private List<String> desc_image_list;
        /**
         * Each service entry carries its own store_id, so a single entry still holds the store id
         * once it is taken out of this bean.
         */
        private List<ServiceListBean> service_list;
        /**
         * A single nested object rather than a list. It is null until set, so check it before
         * reading any share field.
         */
        private ShareBean share;

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getStore_order_count() {
            return store_order_count;
        }

        public void setStore_order_count(String store_order_count) {
            this.store_order_count = store_order_count;
        }

        public String getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(String is_collect) {
            this.is_collect = is_collect;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public List<String> getDesc_image_list() {
            return desc_image_list;
        }

        public void setDesc_image_list(List<String> desc_image_list) {
            this.desc_image_list = desc_image_list;
        }

        public List<ServiceListBean> getService_list() {
            return service_list;
        }

        public void setService_list(List<ServiceListBean> service_list) {
            this.service_list = service_list;
        }

        public ShareBean getShare() {
            return share;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        /**
         * Five string fields, including store_id; price is text and must be parsed before any
         * arithmetic.
         */
        public static class ServiceListBean implements Serializable {

            private String service_id;
            private String service_name;
            private String image;
            private String price;
            private String store_id;

            public String getService_id() {
                return service_id;
            }

            public void setService_id(String service_id) {
                this.service_id = service_id;
            }

            public String getService_name() {
                return service_name;
            }

            public void setService_name(String service_name) {
                this.service_name = service_name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

        }

        /**
         * Holds the share image, title, type, url and store id, all strings and all null until
         * set.
         */
        public static class ShareBean implements Serializable {

            private String share_image;
            private String share_title;
            /**
             * share_type is a string, so any branching on it has to compare text values.
             */
            private String share_type;
            private String share_url;
            /**
             * Repeats store_id from DataBean; nothing here keeps the two values in sync.
             */
            private String store_id;

            public String getShare_image() {
                return share_image;
            }

            public void setShare_image(String share_image) {
                this.share_image = share_image;
            }

            public String getShare_title() {
                return share_title;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public String getShare_type() {
                return share_type;
            }

            public void setShare_type(String share_type) {
                this.share_type = share_type;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

        }
    }
}
