/*
 * Response holder for a two-level list: data wraps store entries, and each store entry carries its
 * own list of service entries. Every value is a string except distance, a primitive double that
 * reads 0.0 when unset. All nested beans implement Serializable, so one store or service entry can
 * go through Java serialization, while the outer response class cannot.
 */
package com.star.merchant.home.net;

import java.io.Serializable;
import java.util.List;

/**
 * 首页附近店铺列表
 */
public class GetHomePageStoreResp {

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
         * Null until set and possibly empty; check both before iterating over stores.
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
             * store_id and store_name are plain strings, and nothing here checks that the id is
             * present.
             */
            private String store_id;
            private String store_name;
            private String logo;
            /**
             * A string flag rather than a boolean, so reading it means comparing its text value.
             */
            private String is_credit;
            private String scope;
            private String characteristic;
            /**
             * A primitive double kept as received, with no unit or rounding applied here; an entry
             * without it reads 0.0.
             */
            private double distance;
            /**
             * Services are nested inside each store, so a store without services may bring a null
             * or an empty list; check both.
             */
            private List<ServiceListBean> serviceList;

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

            public String getIs_credit() {
                return is_credit;
            }

            public void setIs_credit(String is_credit) {
                this.is_credit = is_credit;
            }

            public String getScope() {
                return scope;
            }

            public void setScope(String scope) {
                this.scope = scope;
            }

            public String getCharacteristic() {
                return characteristic;
            }

            public void setCharacteristic(String characteristic) {
                this.characteristic = characteristic;
            }

            public double getDistance() {
                return distance;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }

            public List<ServiceListBean> getServiceList() {
                return serviceList;
            }

            public void setServiceList(List<ServiceListBean> serviceList) {
                this.serviceList = serviceList;
            }

            /**
             * Has the same fields as GetStoreInfoResp's ServiceListBean except store_id, yet it is
             * a separate type, so one cannot be passed where the other is expected.
             */
            public static class ServiceListBean implements Serializable {

                private String service_id;
                private String service_name;
                private String image;
                /**
                 * price is text; parse it before any arithmetic or sorting.
                 */
                private String price;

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

            }
        }
    }
}
