/*
 * Parsed reply listing service orders that can be cashed out. data holds orderList, and each order
 * carries its id, a phone, a money total, an im_code and the service lines inside it. The path to
 * one line's name is getData().getOrderList().get(i).getServiceList().get(j).getService_name(),
 * and every level is null until it is set. Unlike the cart beans, none of these classes is
 * Serializable.
 */
package com.star.merchant.cashout.net;

import java.util.List;

/**
 * 可提现的服务订单列表应答
 */
public class MyCashOrderResp {

    private String status;
    private String message;
    /**
     * Null until set, so check it before reading orderList.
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

    public static class DataBean {

        private List<OrderListBean> orderList;

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<OrderListBean> orderList) {
            this.orderList = orderList;
        }

        /**
         * One order. Its money is a double while each line's service_price is text, so the two
         * need different handling when shown or compared.
         */
        public static class OrderListBean {

            private List<ServiceListBean> serviceList;
            private String order_id;
            private String phone;
            /**
             * As a double this amount can carry rounding error; for example, 0.1 + 0.2 is not
             * exactly 0.3, so format it before showing it.
             */
            private double money;
            /**
             * Read and passed on as the text given.
             */
            private String im_code;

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

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public double getMoney() {
                return money;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public String getIm_code() {
                return im_code;
            }

            public void setIm_code(String im_code) {
                this.im_code = im_code;
            }

            /**
             * One service line within an order. It repeats its parent's order_id, so a line can be
             * matched back to its order without the parent at hand.
             */
            public static class ServiceListBean {

                /**
                 * state is an int, so an unset state reads 0, not null.
                 */
                private int state;
                /**
                 * Reads 0 when unset. With a service_price of "8.00" and a count of 3, the line
                 * comes to 24.00 once the price is parsed.
                 */
                private int count;
                private String order_id;
                /**
                 * Price kept as text; parse it before doing arithmetic.
                 */
                private String service_price;
                private String service_image;
                private String service_name;
                private String category_name;

                public int getState() {
                    return state;
                }

                public void setState(int state) {
                    this.state = state;
                }

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public String getOrder_id() {
                    return order_id;
                }

                public void setOrder_id(String order_id) {
                    this.order_id = order_id;
                }

                public String getService_price() {
                    return service_price;
                }

                public void setService_price(String service_price) {
                    this.service_price = service_price;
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
            }
        }
    }
}
