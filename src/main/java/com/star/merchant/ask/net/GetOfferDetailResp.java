/*
 * Models the offer-detail reply as a status and message envelope around one offer record. The
 * record joins the store's identity and logo, the quoted price and terms, a copy of the inquiry's
 * name and terms, contact details and images. Unlike most beans here it mixes primitive numbers
 * with strings, and it is Serializable, so a whole offer can be passed on.
 */
package com.star.merchant.ask.net;

import java.util.List;

/**
 * 报价详情应答
 */
public class GetOfferDetailResp {

    private String status;
    private String message;
    /**
     * Null when the reply has no data object; check it before reading any field.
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

    public static class DataBean implements java.io.Serializable {

        private String logo;
        private String store_name;
        private String store_id;
        /**
         * A primitive int, so an absent distance reads as 0, the same as a real zero; no unit is
         * fixed here.
         */
        private int distance;
        /**
         * A double, so decimal prices may not be exact in binary; round before display. An absent
         * price also reads as 0.0.
         */
        private double price;
        private String delivery_time;
        /**
         * Kept as a string under this name; nothing here reads or converts it.
         */
        private String floatX;
        /**
         * ask_id and ask_name tie the offer to its inquiry; ask_id is the same kind of value the
         * inquiry-detail request takes.
         */
        private String ask_id;
        private String ask_name;
        private String bill_type;
        private String off_time;
        private String pay_type;
        /**
         * Freight is a string while price is a double, so adding them needs a parse step first.
         */
        private String freight;
        private String remarks;
        private String phone;
        /**
         * A list of strings, like imageList in the inquiry-detail reply but under a different key;
         * null if missing.
         */
        private List<String> image;
        private String im_code;
        /**
         * The id to pass as offer_id when placing an order.
         */
        private String offer_id;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
        }

        public String getFloatX() {
            return floatX;
        }

        public void setFloatX(String floatX) {
            this.floatX = floatX;
        }

        public String getAsk_id() {
            return ask_id;
        }

        public void setAsk_id(String ask_id) {
            this.ask_id = ask_id;
        }

        public String getAsk_name() {
            return ask_name;
        }

        public void setAsk_name(String ask_name) {
            this.ask_name = ask_name;
        }

        public String getBill_type() {
            return bill_type;
        }

        public void setBill_type(String bill_type) {
            this.bill_type = bill_type;
        }

        public String getOff_time() {
            return off_time;
        }

        public void setOff_time(String off_time) {
            this.off_time = off_time;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public List<String> getImage() {
            return image;
        }

        public void setImage(List<String> image) {
            this.image = image;
        }

        public String getIm_code() {
            return im_code;
        }

        public void setIm_code(String im_code) {
            this.im_code = im_code;
        }

        public String getOffer_id() {
            return offer_id;
        }

        public void setOffer_id(String offer_id) {
            this.offer_id = offer_id;
        }
    }
}
