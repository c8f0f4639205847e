/*
 * Holds the reply to a collection request. The data field has two lists: service_list, with
 * entries of this file's ServiceListBeanX, and store_list, with entries of the home page store
 * type GetHomePageStoreResp.DataBean.ListBean. Either list may be null or empty, so callers check
 * both.
 */
package com.star.merchant.mine.net;

import java.util.List;

public class MyCollectionResp {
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
        private List<ServiceListBeanX> service_list;
        /**
         * The store entries use the home page store list type, named in full because it lives in
         * another package. This gives them exactly the home page's store fields, and code written
         * for that type also handles these entries.
         */
        private List<com.star.merchant.home.net.GetHomePageStoreResp.DataBean.ListBean> store_list;

        public List<ServiceListBeanX> getService_list() {
            return service_list;
        }

        public void setService_list(List<ServiceListBeanX> service_list) {
            this.service_list = service_list;
        }

        public List<com.star.merchant.home.net.GetHomePageStoreResp.DataBean.ListBean> getStore_list() {
            return store_list;
        }

        public void setStore_list(List<com.star.merchant.home.net.GetHomePageStoreResp.DataBean.ListBean> store_list) {
            this.store_list = store_list;
        }

        /**
         * This is one collected service. Every field is a string, including price and salesCount.
         */
        public static class ServiceListBeanX {
            private String service_id;
            private String service_name;
            private String image;
            private String categore_name;
            /**
             * The price and salesCount fields are strings, so parse them before any arithmetic or
             * sorting. For example, "9.90" must become 9.90 before comparing it with "10.00",
             * because string order would put "10.00" first.
             */
            private String price;
            private String salesCount;
            /**
             * The store_name field names the store that offers the service, so a service entry can
             * be shown without looking up store_list.
             */
            private String store_name;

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

            public String getCategore_name() {
                return categore_name;
            }

            public void setCategore_name(String categore_name) {
                this.categore_name = categore_name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSalesCount() {
                return salesCount;
            }

            public void setSalesCount(String salesCount) {
                this.salesCount = salesCount;
            }

            public String getStore_name() {
                return store_name;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }
        }
    }
}
