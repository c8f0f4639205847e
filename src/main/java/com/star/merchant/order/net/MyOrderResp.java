/*
 * Reply to an order-list query, nested three deep: the reply holds data, data holds a list of
 * orders, and each order holds a serviceList of its service lines. Only the two inner levels
 * implement Serializable. A single order or service line can therefore be passed on with Java
 * serialization, while the reply and its data wrapper cannot. Getters return the stored lists
 * themselves, not copies.
 */
package com.star.merchant.order.net;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺订单列表应答
 */
public class MyOrderResp {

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

    /**
     * Wrapper whose only content is the list of orders; it is null when never set.
     */
    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One order row. Its Serializable mark covers the class itself. Serializing succeeds only
         * if serviceList, when set, refers to a List implementation that is itself serializable,
         * because the field is declared as the List interface.
         */
        public static class ListBean implements Serializable {

            private List<ServiceListBean> serviceList;
            private String order_id;
            private String store_id;
            /**
             * state and refund_state are separate Strings, so an order's main state and its refund
             * progress are read independently; neither is interpreted here.
             */
            private String state;
            private String phone;
            /**
             * money is a String amount kept apart from the prices in serviceList. Nothing here
             * sums the lines or compares them with it.
             */
            private String money;
            /**
             * im_code is kept as an opaque String, returned exactly as set.
             */
            private String im_code;
            private String refund_state;
            private String create_time;

            public List<ServiceListBean> getServiceList() {
                return serviceList;
            }

            public void setServiceList(List<ServiceListBean> serviceList) {
                this.serviceList = serviceList;
            }

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getIm_code() {
                return im_code;
            }

            public void setIm_code(String im_code) {
                this.im_code = im_code;
            }

            public String getRefund_state() {
                return refund_state;
            }

            public void setRefund_state(String refund_state) {
                this.refund_state = refund_state;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            /**
             * One service line within an order. It repeats the order's order_id and has its own
             * state, so a line can be matched to its order and followed apart from the order's
             * state.
             */
            public static class ServiceListBean implements Serializable {

                private String service_id;
                private String service_image;
                private String service_name;
                private String category_name;
                /**
                 * Unlike the String counts in CreateOrderReq.Services, ServiceItem and
                 * GetOrderDetailResp.ListBean, this count is an int. It reads 0 when never set,
                 * and code moving values between these types must convert them, for example "3" to
                 * 3.
                 */
                private int count;
                private String service_price;
                /**
                 * state and order_id are Strings that start as null. Nothing checks that this
                 * order_id matches the order_id of the ListBean holding the line.
                 */
                private String state;
                private String order_id;

                public String getService_id() {
                    return service_id;
                }

                public void setService_id(String service_id) {
                    this.service_id = service_id;
                }

                public String getService_image() {
                    return service_image;
                }

                public void setService_image(String service_image) {
                    this.service_image = service_image;
                }

                public String getService_name() {
                    return service_name;
                }

                public void setService_name(String service_name) {
                    this.service_name = service_name;
                }

                public String getCategory_name() {
                    return category_name;
                }

                public void setCategory_name(String category_name) {
                    this.category_name = category_name;
                }

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public String getService_price() {
                    return service_price;
                }

                public void setService_price(String service_price) {
                    this.service_price = service_price;
                }

                public String getState() {
                    return state;
                }

                public void setState(String state) {
                    this.state = state;
                }

                public String getOrder_id() {
                    return order_id;
                }

                public void setOrder_id(String order_id) {
                    this.order_id = order_id;
                }
            }
        }
    }
}
