/*
 * Typed response for the paged pickup list. The outer ResponseBean wraps a ResultBody whose data
 * is a PageData of RowsBean. Each row is one pickup order with shipment, sender, receiver, goods
 * and state values. Every value, including price, weight and times, is a raw string with no
 * parsing or conversion here.
 */
package com.prisalin.agentapp.function.receiver.net;

import com.star.merchant.common.net.PageData;
import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 取件单分页列表
 */
public class ReceiverListRes extends ResponseBean<ReceiverListRes.ReceiverListResponse> {

    /**
     * Binds ResultBody's data type to DataBean, so the page of rows is reached through the result
     * body.
     */
    public static class ReceiverListResponse extends ResultBody<ReceiverListResponse.DataBean> {

        /**
         * Adds no fields of its own; the paging values and the row list come from PageData with
         * RowsBean as the row type.
         */
        public static class DataBean extends PageData<DataBean.RowsBean> {

            /**
             * One order row. Apart from rejectSms, the fields have only getters, so their values
             * come from however the response is filled and stay read-only afterwards.
             */
            public static class RowsBean {
                private String orderNo;
                private String shipmentId;
                private String expressCompany;
                private String senderName;
                private String senderPhone;
                /**
                 * Sender and receiver regions come as separate province, city and county values
                 * plus an address string; this class does not join them.
                 */
                private String senderProvince;
                private String senderCity;
                private String senderCounty;
                private String senderAddress;
                private String receiverName;
                private String receiverPhone;
                private String receiverProvince;
                private String receiverCity;
                private String receiverCounty;
                private String receiverAddress;
                /**
                 * price, insurance and weight are strings, so callers must parse them before any
                 * arithmetic.
                 */
                private String price;
                private String insurance;
                private String goods;
                private String weight;
                private String says;
                private String scanTime;
                /**
                 * deliverState and payState are kept as raw codes; any mapping to labels happens
                 * in the caller.
                 */
                private String deliverState;
                private String payState;
                private String rejectSms;

                public String getOrderNo() {
                    return orderNo;
                }

                public String getShipmentId() {
                    return shipmentId;
                }

                public String getExpressCompany() {
                    return expressCompany;
                }

                public String getSenderName() {
                    return senderName;
                }

                public String getSenderPhone() {
                    return senderPhone;
                }

                public String getSenderProvince() {
                    return senderProvince;
                }

                public String getSenderCity() {
                    return senderCity;
                }

                public String getSenderCounty() {
                    return senderCounty;
                }

                public String getSenderAddress() {
                    return senderAddress;
                }

                public String getReceiverName() {
                    return receiverName;
                }

                public String getReceiverPhone() {
                    return receiverPhone;
                }

                public String getReceiverProvince() {
                    return receiverProvince;
                }

                public String getReceiverCity() {
                    return receiverCity;
                }

                public String getReceiverCounty() {
                    return receiverCounty;
                }

                public String getReceiverAddress() {
                    return receiverAddress;
                }

                public String getPrice() {
                    return price;
                }

                public String getInsurance() {
                    return insurance;
                }

                public String getGoods() {
                    return goods;
                }

                public String getWeight() {
                    return weight;
                }

                public String getSays() {
                    return says;
                }

                public String getScanTime() {
                    return scanTime;
                }

                public String getDeliverState() {
                    return deliverState;
                }

                public String getPayState() {
                    return payState;
                }

                public String getRejectSms() {
                    return rejectSms;
                }

                /**
                 * rejectSms is the only field with a setter, so it is the only row value code can
                 * change after the row is created.
                 */
                public void setRejectSms(String rejectSms) {
                    this.rejectSms = rejectSms;
                }
            }
        }
    }
}
