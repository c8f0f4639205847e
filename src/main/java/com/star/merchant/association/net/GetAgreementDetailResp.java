/*
 * Result of an agreement-detail lookup: status and message, plus a DataBean describing the
 * agreement's terms. Every term is kept as a string, including the numeric-looking price, count,
 * money and freight. None of these values is derived from another here, so any arithmetic among
 * them must parse them first.
 */
package com.star.merchant.association.net;

/**
 * 协议详情应答
 */
public class GetAgreementDetailResp {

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

        private String service_name;
        /**
         * For example, price "12.5" and count "4" come back as exactly those strings. money is
         * whatever was set, not 50 computed from them.
         */
        private String price;
        private String count;
        private String money;
        private String freight;
        private String delivery_time;
        private String bill_type;
        /**
         * unit and money have no field in CreateAgreementReq. Among the agreement classes here,
         * they appear only in this bean.
         */
        private String unit;
        /**
         * image is one string, as in CreateAgreementReq, and is returned unchanged.
         */
        private String image;
        private String remarks;

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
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

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
