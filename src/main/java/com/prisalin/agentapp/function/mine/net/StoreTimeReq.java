/*
 * Wraps a shop-profile edit as the RequestBean payload: the agent id and name, a three-level
 * region plus a street address, the opening and pickup windows, a contact phone and a head icon.
 * Every field is a String with no parsing or checks here. The only constructor is the implicit
 * empty one, so the caller sets each field through its setter.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 修改门店信息请求（market.appMarket.editAgentInfo）：名称、地址、营业与取件时间、联系电话、头像
 */
public class StoreTimeReq extends RequestBean<StoreTimeReq.StoreTimeRequest> {
    public static class StoreTimeRequest {
        private String agentId;
        private String agentName;
        /**
         * province, city and county are separate Strings, and nothing here checks how they relate.
         * The caller keeps the three levels consistent with each other.
         */
        private String province;
        private String city;
        private String county;
        private String address;
        /**
         * Each window is a start and end pair of Strings. Nothing here checks the format or that
         * the end comes after the start, so "09:00" to "21:00" is passed exactly as set.
         */
        private String businessTimeStart;
        private String businessTimeEnd;
        private String pickTimeStart;
        private String pickTimeEnd;
        /**
         * contactPhone is not checked here for length or digits.
         */
        private String contactPhone;
        /**
         * Any field left unset stays null in the payload.
         */
        private String headIcon;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getAgentName() {
            return agentName;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBusinessTimeStart() {
            return businessTimeStart;
        }

        public void setBusinessTimeStart(String businessTimeStart) {
            this.businessTimeStart = businessTimeStart;
        }

        public String getBusinessTimeEnd() {
            return businessTimeEnd;
        }

        public void setBusinessTimeEnd(String businessTimeEnd) {
            this.businessTimeEnd = businessTimeEnd;
        }

        public String getPickTimeStart() {
            return pickTimeStart;
        }

        public void setPickTimeStart(String pickTimeStart) {
            this.pickTimeStart = pickTimeStart;
        }

        public String getPickTimeEnd() {
            return pickTimeEnd;
        }

        public void setPickTimeEnd(String pickTimeEnd) {
            this.pickTimeEnd = pickTimeEnd;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }
    }
}
