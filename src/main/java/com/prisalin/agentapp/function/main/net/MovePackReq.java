/*
 * Builds the payload that moves a package into the to-be-sent state.
 * ChangeLocationManager.movePack fills it and posts it as "market.appMarket.moveShip". The outer
 * Request carries the package and recipient details. The nested MyAgentInfoBean carries the
 * identity of the agent making the move, copied from the stored user. Each field is a plain string
 * or bean with a getter and setter, and nothing here checks or defaults a value, so the request
 * holds exactly what movePack assigns.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 移动包裹到待寄请求
 */
public class MovePackReq extends RequestBean<MovePackReq.Request> {

    /**
     * 移动包裹到待寄请求体
     */
    public static class Request {
        /**
         * Brand id, passed in by the caller of movePack.
         */
        private String company;

        /**
         * Agent identity block. movePack builds a new bean for each call and always sets it.
         */
        private MyAgentInfoBean myAgentInfo;

        private String pickCode;

        /**
         * movePack sets this to an empty string and never leaves it null.
         */
        private String receAddress;

        private String receName;

        private String recePhone;

        private String shipId;

        /**
         * movePack does not take this from an argument. It always uses
         * OperationMode.CHANGE_LOCATION.getCode(), which ties this payload to the change-location
         * operation.
         */
        private String smsOptMode;

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public MyAgentInfoBean getMyAgentInfo() {
            return myAgentInfo;
        }

        public void setMyAgentInfo(MyAgentInfoBean myAgentInfo) {
            this.myAgentInfo = myAgentInfo;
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

        public String getSmsOptMode() {
            return smsOptMode;
        }

        public void setSmsOptMode(String smsOptMode) {
            this.smsOptMode = smsOptMode;
        }

        /**
         * Identity of the acting agent. movePack copies agentId, phone and userId from
         * UserPrefs.getUser() and sets kdyId and source to fixed values.
         */
        public static class MyAgentInfoBean {
            private String accountPhone;

            private String agentId;

            /**
             * movePack always sends this as an empty string.
             */
            private String kdyId;

            private String userId;

            /**
             * movePack always sets this to "1".
             */
            private String source;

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
