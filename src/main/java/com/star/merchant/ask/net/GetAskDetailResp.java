/*
 * Models the inquiry-detail reply as a status and message envelope around one inquiry record. The
 * record echoes the terms set when the inquiry was published, mostly as strings. Images come back
 * as a list, and the distance limit comes back under the name rangekm. Unlike the address and
 * offer beans, this record is not Serializable.
 */
package com.star.merchant.ask.net;

import java.util.List;

/**
 * 询价单详情应答
 */
public class GetAskDetailResp {

    private String status;
    private String message;
    /**
     * Null when the reply has no data object, so check it before reading any field.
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

        /**
         * Kept as an opaque string; nothing here parses or checks it.
         */
        private String im_code;
        private String name;
        private String count;
        private String ask_id;
        private String delivery_time;
        private String bill_type;
        /**
         * A string, so the caller must parse it before comparing deadlines.
         */
        private String off_time;
        private String remarks;
        /**
         * A list, unlike the single image string of the publish request. It is null when the key
         * is missing, so check it before iterating.
         */
        private List<String> imageList;
        /**
         * Comes back under this name rather than range, as in the publish request; it is still a
         * string.
         */
        private String rangekm;

        public String getIm_code() {
            return im_code;
        }

        public void setIm_code(String im_code) {
            this.im_code = im_code;
        }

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

        public String getAsk_id() {
            return ask_id;
        }

        public void setAsk_id(String ask_id) {
            this.ask_id = ask_id;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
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

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }

        public String getRangekm() {
            return rangekm;
        }

        public void setRangekm(String rangekm) {
            this.rangekm = rangekm;
        }
    }
}
