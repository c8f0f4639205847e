/*
 * Mutable result of an offer-list query: a status and message, plus a DataBean holding a count, an
 * average price and the offers as ListBean rows. Nothing is computed here, and every value is
 * returned exactly as it was set. data stays null until setData is called, so check it for null
 * before use.
 */
package com.star.merchant.ask.net;

import java.util.List;

/**
 * 询价单的报价列表应答
 */
public class GetOfferListByAskResp {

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
         * count and avgPrice are strings, so any sum, comparison or sort needs parsing first.
         * Nothing here ties count to the size of list.
         */
        private String count;
        private String avgPrice;
        /**
         * getList returns the same reference that was set, so edits made through it change this
         * bean. The list may be null or empty.
         */
        private List<ListBean> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getAvgPrice() {
            return avgPrice;
        }

        public void setAvgPrice(String avgPrice) {
            this.avgPrice = avgPrice;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String offer_id;
            private String name;
            /**
             * distance is the only int in a row. Left unset it reads 0, which looks the same as a
             * real zero distance.
             */
            private int distance;
            private String price;
            private String floatX;
            private String delivery_time;
            /**
             * The three is_* markers are strings, not booleans, so testing them means string
             * comparison. Nothing here stops several rows from carrying the same marker.
             */
            private String is_nearest;
            private String is_earliest;
            private String is_cheapest;
            /**
             * pay_type is free text, and no set of allowed values is checked.
             */
            private String pay_type;

            public String getOffer_id() {
                return offer_id;
            }

            public void setOffer_id(String offer_id) {
                this.offer_id = offer_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getDistance() {
                return distance;
            }

            public void setDistance(int distance) {
                this.distance = distance;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getFloatX() {
                return floatX;
            }

            public void setFloatX(String floatX) {
                this.floatX = floatX;
            }

            public String getDelivery_time() {
                return delivery_time;
            }

            public void setDelivery_time(String delivery_time) {
                this.delivery_time = delivery_time;
            }

            public String getIs_nearest() {
                return is_nearest;
            }

            public void setIs_nearest(String is_nearest) {
                this.is_nearest = is_nearest;
            }

            public String getIs_earliest() {
                return is_earliest;
            }

            public void setIs_earliest(String is_earliest) {
                this.is_earliest = is_earliest;
            }

            public String getIs_cheapest() {
                return is_cheapest;
            }

            public void setIs_cheapest(String is_cheapest) {
                this.is_cheapest = is_cheapest;
            }

            public String getPay_type() {
                return pay_type;
            }

            public void setPay_type(String pay_type) {
                this.pay_type = pay_type;
            }
        }
    }
}
