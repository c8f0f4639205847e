/*
 * Describes an order placement: the caller's user_id and token, the chosen service_time and
 * address_id, and the selected services. The outer class keeps servicesInfo as a String, while the
 * nested ServicesInfo and Services classes model one store's chosen services field by field.
 * Nothing in this file converts between the two forms. Every value, counts and prices included, is
 * a String with no validation.
 */
package com.star.merchant.order.net;

import java.util.List;

/**
 * 下单请求：服务时间、地址与所选服务
 */
public class CreateOrderReq {

    private String token;
    private String service_time;
    private String address_id;
    private String user_id;
    /**
     * Stored as opaque text. Its setter and getter never parse it into a ServicesInfo, so
     * getServicesInfo returns whatever string was set, unchanged.
     */
    private String servicesInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getService_time() {
        return service_time;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getServicesInfo() {
        return servicesInfo;
    }

    public void setServicesInfo(String servicesInfo) {
        this.servicesInfo = servicesInfo;
    }

    /**
     * Groups the services chosen from one store: store_id names the store once, and services lists
     * each chosen item. getServices returns the stored list itself, so edits to the returned list
     * change this object.
     */
    public static class ServicesInfo {

        private List<Services> services;
        private String store_id;

        public List<Services> getServices() {
            return services;
        }

        public void setServices(List<Services> services) {
            this.services = services;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        /**
         * One chosen service line: its service id and type id, quantity, price, delivery time,
         * remarks and bill_id, each a String that is null until set.
         */
        public static class Services {

            private String remarks;
            private String service_id;
            /**
             * count and service_price are both Strings, so a quantity such as "2" and a price such
             * as "30.00" are neither multiplied nor checked here. Any total is left to the code
             * that reads them.
             */
            private String count;
            private String service_price;
            private String service_type_id;
            private String delivery_time;
            /**
             * Carries a bill id of the same name as the one in GetBillTypeResp list entries;
             * nothing here checks that it matches one of them.
             */
            private String bill_id;

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public String getService_id() {
                return service_id;
            }

            public void setService_id(String service_id) {
                this.service_id = service_id;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getService_price() {
                return service_price;
            }

            public void setService_price(String service_price) {
                this.service_price = service_price;
            }

            public String getService_type_id() {
                return service_type_id;
            }

            public void setService_type_id(String service_type_id) {
                this.service_type_id = service_type_id;
            }

            public String getDelivery_time() {
                return delivery_time;
            }

            public void setDelivery_time(String delivery_time) {
                this.delivery_time = delivery_time;
            }

            public String getBill_id() {
                return bill_id;
            }

            public void setBill_id(String bill_id) {
                this.bill_id = bill_id;
            }
        }
    }
}
