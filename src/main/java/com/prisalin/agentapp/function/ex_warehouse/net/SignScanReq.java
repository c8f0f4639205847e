/*
 * Builds the body of a sign-out request: one nested Request carries the identity of the station
 * doing the signing (MyAgentInfoBean) and the waybills to sign (ItemsBean), and the RequestBean
 * base takes Request as its typed payload. Every class is a plain getter/setter holder with no
 * checks or defaults, so nulls and malformed values go out exactly as the caller sets them.
 */
package com.prisalin.agentapp.function.ex_warehouse.net;

import com.star.merchant.common.net.RequestBean;
import java.util.List;

/**
 * 出库签收（market.appMarket.signShip）：网点信息和要签收的运单
 */
public class SignScanReq extends RequestBean<SignScanReq.Request> {

    /**
     * Payload bound to RequestBean's type parameter; one instance carries one station and any
     * number of waybills in a single call.
     */
    public static class Request {
        private MyAgentInfoBean myAgentInfo;
        /**
         * The setter stores the list reference itself, so changes the caller makes to that list
         * after setItems show up in this request.
         */
        private List<ItemsBean> items;

        public MyAgentInfoBean getMyAgentInfo() {
            return myAgentInfo;
        }

        public void setMyAgentInfo(MyAgentInfoBean myAgentInfo) {
            this.myAgentInfo = myAgentInfo;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * Station and account identity for the signing; all eight fields are strings with no
         * format checks, so phone numbers and ids are sent exactly as set.
         */
        public static class MyAgentInfoBean {
            private String kdyId;
            private String accountPhone;
            private String agentId;
            private String userId;
            private String source;
            private String agentPhone;
            private String agentName;
            private String agentAddress;

            public String getKdyId() {
                return kdyId;
            }

            public void setKdyId(String kdyId) {
                this.kdyId = kdyId;
            }

            public String getAccountPhone() {
                return accountPhone;
            }

            public void setAccountPhone(String accountPhone) {
                this.accountPhone = accountPhone;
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

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getAgentPhone() {
                return agentPhone;
            }

            public void setAgentPhone(String agentPhone) {
                this.agentPhone = agentPhone;
            }

            public String getAgentName() {
                return agentName;
            }

            public void setAgentName(String agentName) {
                this.agentName = agentName;
            }

            public String getAgentAddress() {
                return agentAddress;
            }

            public void setAgentAddress(String agentAddress) {
                this.agentAddress = agentAddress;
            }
        }

        /**
         * One waybill to sign: carrier company, pickup code, receiver phone and shipment id, each
         * a string filled in by the caller.
         */
        public static class ItemsBean {
            private String company;
            private String pickCode;
            private String recePhone;
            private String shipId;

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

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

            public String getShipId() {
                return shipId;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }
        }
    }
}
