/*
 * Parsed cart reply nested three levels deep: data holds list, each list entry is one store with
 * its id and name, and each store holds its service lines. Reading one price goes
 * getData().getList().get(i).getService().get(j).getService_price(). Any level is null until it is
 * set. All nested beans are Serializable, so parts of the cart can be handed on whole.
 */
package com.star.merchant.car.net;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车，按店铺分组
 */
public class GetShopCarResp {

    private String status;
    private String message;
    /**
     * data stays null unless it is set, so check it before walking the lists.
     */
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

    /**
     * getList() returns null until the list is set, so treat null the same as an empty cart.
     */
    public static class DataBean implements Serializable {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One store group: store_id and store_name label the group, and service holds the cart
         * lines that belong to it, in the order given.
         */
        public static class ListBean implements Serializable {

            private String store_id;
            private String store_name;
            /**
             * Lines of this store; a store may have several, each with its own count.
             */
            private List<ServiceBean> service;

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

            public List<ServiceBean> getService() {
                return service;
            }

            public void setService(List<ServiceBean> service) {
                this.service = service;
            }

            /**
             * One cart line. service_id together with service_type_id identifies it, the same pair
             * that DeleteShopCarReq.Service and UpdateShopCarReq send back.
             */
            public static class ServiceBean implements Serializable {

                private String service_id;
                private String service_name;
                private String service_image;
                private String service_type_id;
                private String service_type;
                /**
                 * The price arrives as text, so parse it before multiplying by count; for example,
                 * "12.50" with count 2 gives a line total of 25.00.
                 */
                private String service_price;
                /**
                 * Quantity as an int, while UpdateShopCarReq sends count as a string, so a new
                 * value of 3 goes back as "3".
                 */
                private int count;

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

                public String getService_image() {
                    return service_image;
                }

                public void setService_image(String service_image) {
                    this.service_image = service_image;
                }

                public String getService_type_id() {
                    return service_type_id;
                }

                public void setService_type_id(String service_type_id) {
                    this.service_type_id = service_type_id;
                }

                public String getService_type() {
                    return service_type;
                }

                public void setService_type(String service_type) {
                    this.service_type = service_type;
                }

                public String getService_price() {
                    return service_price;
                }

                public void setService_price(String service_price) {
                    this.service_price = service_price;
                }

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }

            }
        }
    }
}
