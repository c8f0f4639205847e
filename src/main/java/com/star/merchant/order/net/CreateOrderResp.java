/*
 * Reply to placing an order: status and message, plus a data object holding one order_pay_id and a
 * list of created order ids. The data object, its list and each entry stay null until set, so
 * readers must check each level before use.
 */
package com.star.merchant.order.net;

import java.util.List;

/**
 * 下单应答
 */
public class CreateOrderResp {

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

    public static class DataBean {

        /**
         * One order_pay_id sits beside a list of orders, so a single reply can carry several order
         * ids but only one payment id.
         */
        private String order_pay_id;
        private List<OrderListBean> orderList;

        public String getOrder_pay_id() {
            return order_pay_id;
        }

        public void setOrder_pay_id(String order_pay_id) {
            this.order_pay_id = order_pay_id;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<OrderListBean> orderList) {
            this.orderList = orderList;
        }

        /**
         * Each entry carries just an order_id String.
         */
        public static class OrderListBean {

            private String order_id;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }
        }
    }
}
