/*
 * Result of listing agreement orders: status and message, plus a DataBean wrapping one list of
 * AgreementOrderListBean rows. Each row holds contact details (phone, im_code), the service,
 * price, count and remarks, its own status, and an order_id.
 */
package com.star.merchant.association.net;

import java.util.List;

/**
 * 协议订单列表应答
 */
public class GetAssociationResp {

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
         * The getter returns the same list reference that was set, so changes made through it show
         * up in this bean. The list is null when never set.
         */
        private List<AgreementOrderListBean> agreementOrderList;

        public List<AgreementOrderListBean> getAgreementOrderList() {
            return agreementOrderList;
        }

        public void setAgreementOrderList(List<AgreementOrderListBean> agreementOrderList) {
            this.agreementOrderList = agreementOrderList;
        }

        public static class AgreementOrderListBean {

            private String phone;
            /**
             * This row-level status is separate from the envelope status above. Both are strings
             * with no enforced values.
             */
            private String status;
            private String service_name;
            /**
             * price and count are numeric here, as in CreateAgreementReq, but strings in
             * GetAgreementDetailResp.DataBean. Left unset they read 0.0 and 0.
             */
            private double price;
            private int count;
            private String remarks;
            private String im_code;
            /**
             * order_id matches the order_id field in GetAgreementDetailReq,
             * GetReplayOrderDetailReq and UserApplyExactReq by name and type, so a row's id can be
             * copied straight into them.
             */
            private String order_id;

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getService_name() {
                return service_name;
            }

            public void setService_name(String service_name) {
                this.service_name = service_name;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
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

            public String getIm_code() {
                return im_code;
            }

            public void setIm_code(String im_code) {
                this.im_code = im_code;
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
