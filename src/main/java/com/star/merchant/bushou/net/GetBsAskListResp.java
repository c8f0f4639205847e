/*
 * Result of listing asks: status and message, plus a DataBean wrapping a list of ListBean rows.
 * Each row has a name, count, remarks, delivery time and ask_id.
 */
package com.star.merchant.bushou.net;

import java.util.List;

/**
 * 询价单列表应答
 */
public class GetBsAskListResp {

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
         * The getter returns the same list reference that was set, and the list is null when never
         * set, so check it for null before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String name;
            /**
             * count is a string here, so a quantity such as "3" must be parsed before any
             * arithmetic.
             */
            private String count;
            private String remarks;
            private String delivery_time;
            /**
             * ask_id matches the ask_id field in CheckAskCoinReq, CreateOfferInfoReq and
             * GetOfferListByAskReq by name and type, so a row's id can be passed straight to them.
             */
            private String ask_id;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public String getDelivery_time() {
                return delivery_time;
            }

            public void setDelivery_time(String delivery_time) {
                this.delivery_time = delivery_time;
            }

            public String getAsk_id() {
                return ask_id;
            }

            public void setAsk_id(String ask_id) {
                this.ask_id = ask_id;
            }
        }
    }
}
