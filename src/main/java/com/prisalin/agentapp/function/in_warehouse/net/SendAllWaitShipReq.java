/*
 * Request body that sends many arrival-scan parcels in one call, with agent identity fields at the
 * top level and a list of per-parcel entries. The nested types are plain getter-and-setter holders
 * with no checks, so every field is null until it is set. Each entry holds the same receiver and
 * parcel details that WaitForSendService.addWaitForSend takes.
 */
package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.merchant.common.net.RequestBean;

import java.util.List;

public class SendAllWaitShipReq extends RequestBean<SendAllWaitShipReq.Request> {


    public static class Request {

        /**
         * The agent identity is sent once for the whole batch rather than once per parcel.
         */
        private String agentId;
        private String userId;
        private String accountPhone;
        private String kdyId;
        /**
         * Carried as an opaque string; its allowed values are not defined here.
         */
        private String smsOptMode;

        public String getKdyId() {
            return kdyId;
        }

        public void setKdyId(String kdyId) {
            this.kdyId = kdyId;
        }

        public String getSmsOptMode() {
            return smsOptMode;
        }

        public void setSmsOptMode(String smsOptMode) {
            this.smsOptMode = smsOptMode;
        }

        /**
         * Declared among the accessors but belongs to Request like the fields above. It stays null
         * until setArriveScanDatas is called.
         */
        private List<ArriveScanDatasBean> arriveScanDatas;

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

        public String getAccountPhone() {
            return accountPhone;
        }

        public void setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
        }

        public List<ArriveScanDatasBean> getArriveScanDatas() {
            return arriveScanDatas;
        }

        public void setArriveScanDatas(List<ArriveScanDatasBean> arriveScanDatas) {
            this.arriveScanDatas = arriveScanDatas;
        }


        /**
         * One parcel in the batch. Receiver name, phone and address use a rece prefix and the
         * pickup code is pickCode, so these names differ from the WaitForSend setters.
         */
        public static class ArriveScanDatasBean {
            private String receName;
            private String company;
            private String fastArrive;
            private String pickCode;
            private String recePhone;
            private String receAddress;
            private String shipId;

            public String getShipId() {
                return shipId;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }

            public String getReceAddress() {
                return receAddress;
            }

            public void setReceAddress(String receAddress) {
                this.receAddress = receAddress;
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

            public String getRecePhone() {
                return recePhone;
            }

            public void setRecePhone(String recePhone) {
                this.recePhone = recePhone;
            }

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getReceName() {
                return receName;
            }

            public void setReceName(String receName) {
                this.receName = receName;
            }
        }
    }
}
