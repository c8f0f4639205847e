/*
 * Request envelope for resending an SMS. RequestBean is parameterised with SmsReSendRequest, so
 * the body it carries is a SmsReSendRequest whose string fields callers fill through setters
 * before sending.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.RequestBean;

/**
 * The body type of this request is SmsReSendRequest, the nested class below.
 */
public class SmsReSendReq extends RequestBean<SmsReSendReq.SmsReSendRequest> {
    /**
     * Flat body of the resend request: every field is a String, starts as null, and the setters
     * store values as given without validation or trimming.
     */
    public static class SmsReSendRequest {

        /**
         * These fields are carried as set; nothing in this class fills them in or checks them
         * against each other.
         */
        private String company;
        private String recePhone;
        private String shipId;
        private String pickCode;
        private String smsContent;
        private String smsOptMode;
        private String accountPhone;
        private String kdyId;
        private String agentId;
        private String userId;
        private String agentPhone;
        private String smsId;
        private String source;

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getRecePhone() {
            return recePhone;
        }

        public void setRecePhone(String recePhone) {
            this.recePhone = recePhone;
        }

        public String getShipId() {
            return shipId;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public String getPickCode() {
            return pickCode;
        }

        public void setPickCode(String pickCode) {
            this.pickCode = pickCode;
        }

        public String getSmsContent() {
            return smsContent;
        }

        public void setSmsContent(String smsContent) {
            this.smsContent = smsContent;
        }

        public String getSmsOptMode() {
            return smsOptMode;
        }

        public void setSmsOptMode(String smsOptMode) {
            this.smsOptMode = smsOptMode;
        }

        public String getAccountPhone() {
            return accountPhone;
        }

        public void setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
        }

        public String getKdyId() {
            return kdyId;
        }

        public void setKdyId(String kdyId) {
            this.kdyId = kdyId;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAgentPhone() {
            return agentPhone;
        }

        public void setAgentPhone(String agentPhone) {
            this.agentPhone = agentPhone;
        }

        public String getSmsId() {
            return smsId;
        }

        public void setSmsId(String smsId) {
            this.smsId = smsId;
        }

        /**
         * Nested holder of pickCode, recePhone and pickUpCode as three independent strings, using
         * the same plain getter and setter pattern as the outer body.
         */
        public static class ItemsBean {

            private String pickCode;
            private String recePhone;
            private String pickUpCode;

            public String getPickCode() {
                return pickCode;
            }

            public void setPickCode(String pickCode) {
                this.pickCode = pickCode;
            }

            public String getRecePhone() {
                return recePhone;
            }

            public void setRecePhone(String recePhone) {
                this.recePhone = recePhone;
            }

            public String getPickUpCode() {
                return pickUpCode;
            }

            public void setPickUpCode(String pickUpCode) {
                this.pickUpCode = pickUpCode;
            }
        }
    }

}
