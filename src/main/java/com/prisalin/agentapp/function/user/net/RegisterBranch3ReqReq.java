/*
 * Body for the third registration step, which records store details for the userId from earlier
 * steps: region, street address, store name, contact, and two time windows for business and
 * pickup. Every field is a String set through a write-only setter, so formats such as times are
 * not checked here, and any field left unset stays null.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 注册第三步（门店信息）请求：market.appMarket.registerStep3
 */
public class RegisterBranch3ReqReq extends RequestBean<RegisterBranch3ReqReq.Request> {

    public static class Request {
        private String userId;
        /**
         * Region parts are independent strings; nothing here checks that the county belongs to the
         * chosen city or province.
         */
        private String county;
        private String province;
        private String city;
        private String address;
        private String agentName;
        /**
         * Business hours are sent as a start/end pair of plain strings; nothing orders them, so an
         * end before the start passes through unchanged.
         */
        private String businessTimeStart;
        private String businessTimeEnd;
        private String contactName;
        private String contactPhone;
        /**
         * Pickup window, kept separate from business hours and likewise unchecked.
         */
        private String pickTimeStart;
        private String pickTimeEnd;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setBusinessTimeStart(String businessTimeStart) {
            this.businessTimeStart = businessTimeStart;
        }

        public void setBusinessTimeEnd(String businessTimeEnd) {
            this.businessTimeEnd = businessTimeEnd;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public void setPickTimeStart(String pickTimeStart) {
            this.pickTimeStart = pickTimeStart;
        }

        public void setPickTimeEnd(String pickTimeEnd) {
            this.pickTimeEnd = pickTimeEnd;
        }
    }
}
