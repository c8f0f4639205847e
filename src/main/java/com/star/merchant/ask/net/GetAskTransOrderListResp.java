/*
 * Models the inquiry-order list reply as a status and message envelope whose data object holds a
 * list of order summaries. Each summary gives the order id that the detail request takes, along
 * with the inquiry name, price, quantity, contact phone and a per-order status. None of the beans
 * here is Serializable.
 */
package com.star.merchant.ask.net;

import java.util.List;

/**
 * 询价订单列表应答
 */
public class GetAskTransOrderListResp {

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
         * Null when the reply has no list key, which is not the same as an empty list, so check it
         * before iterating.
         */
        private List<AskOrderListBean> askOrderList;

        public List<AskOrderListBean> getAskOrderList() {
            return askOrderList;
        }

        public void setAskOrderList(List<AskOrderListBean> askOrderList) {
            this.askOrderList = askOrderList;
        }

        public static class AskOrderListBean {

            private String phone;
            private String ask_name;
            private String price;
            /**
             * The only int among these order fields. A missing count leaves the default 0 rather
             * than null, so zero cannot be told apart from absent.
             */
            private int count;
            private String remarks;
            /**
             * The id to pass as order_id in the order-detail and confirm-payment requests.
             */
            private String order_id;
            /**
             * An opaque string; nothing here parses or checks it.
             */
            private String im_code;
            /**
             * A per-order status string, separate from the envelope status of the whole reply:
             * same name, different meaning.
             */
            private String status;

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getAsk_name() {
                return ask_name;
            }

            public void setAsk_name(String ask_name) {
                this.ask_name = ask_name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getIm_code() {
                return im_code;
            }

            public void setIm_code(String im_code) {
                this.im_code = im_code;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
