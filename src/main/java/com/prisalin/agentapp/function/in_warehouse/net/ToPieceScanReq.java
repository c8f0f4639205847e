/*
 * Request body for an inbound piece scan. It carries the agent's details in a nested
 * MyAgentInfoBean, a list of scanned parcels, an SMS option and a voice flag for first-time users.
 * The agent block appears once per request, while ItemsBean repeats for each parcel. All types are
 * plain holders without validation, and fields stay null until set.
 */
package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.merchant.common.net.RequestBean;

import java.util.List;

public class ToPieceScanReq extends RequestBean<ToPieceScanReq.Request> {


    public static class Request {
        /**
         * An opaque mode string with the same name as in SendAllWaitShipReq.Request; no values are
         * checked here.
         */
        private String smsOptMode;
        private MyAgentInfoBean myAgentInfo;
        /**
         * A boxed Boolean, so unlike a primitive it can be null, meaning unset, as well as true or
         * false.
         */
        private Boolean firstUserOpenVoice;
        /**
         * Null until setItems is called; an empty list is kept as given.
         */
        private List<ItemsBean> items;

        public Boolean getFirstUserOpenVoice() {
            return firstUserOpenVoice;
        }

        public void setFirstUserOpenVoice(Boolean firstUserOpenVoice) {
            this.firstUserOpenVoice = firstUserOpenVoice;
        }

        public MyAgentInfoBean getMyAgentInfo() {
            return myAgentInfo;
        }

        public void setMyAgentInfo(MyAgentInfoBean myAgentInfo) {
            this.myAgentInfo = myAgentInfo;
        }

        public String getSmsOptMode() {
            return smsOptMode;
        }

        public void setSmsOptMode(String smsOptMode) {
            this.smsOptMode = smsOptMode;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }


        /**
         * Has the same parcel fields as SendAllWaitShipReq.Request.ArriveScanDatasBean plus
         * isUpLogistics.
         */
        public static class ItemsBean {
            private String receName;
            private String company;
            private String fastArrive;
            private String pickCode;
            private String recePhone;
            private String receAddress;
            private String shipId;
            /**
             * A string flag rather than a boolean; its accepted values are not defined here.
             */
            private String isUpLogistics;

            public String getIsUpLogistics() {
                return isUpLogistics;
            }

            public void setIsUpLogistics(String isUpLogistics) {
                this.isUpLogistics = isUpLogistics;
            }

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getFastArrive() {
                return fastArrive;
            }

            public void setFastArrive(String fastArrive) {
                this.fastArrive = fastArrive;
            }

            public String getPickCode() {
                return pickCode;
            }

            public void setPickCode(String pickCode) {
                this.pickCode = pickCode;
            }

            public String getReceAddress() {
                return receAddress;
            }

            public void setReceAddress(String receAddress) {
                this.receAddress = receAddress;
            }

            public String getReceName() {
                return receName;
            }

            public void setReceName(String receName) {
                this.receName = receName;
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

        /**
         * Agent identity block with the same agentId, userId, accountPhone and kdyId as the batch
         * send request, plus a source field that request has no counterpart for.
         */
        public static class MyAgentInfoBean {
            private String source;
            private String accountPhone;
            private String agentId;
            private String kdyId;
            private String userId;

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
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

            public String getKdyId() {
                return kdyId;
            }

            public void setKdyId(String kdyId) {
                this.kdyId = kdyId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
