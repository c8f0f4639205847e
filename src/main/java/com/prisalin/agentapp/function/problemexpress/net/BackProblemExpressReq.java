/*
 * Request body for returning several problem parcels in one call. The outer Request holds the
 * agent ID and the phone once. ships lists one DataBean per parcel, and each entry repeats agentId
 * next to its company, shipId, problem-type ID and code, and a remark.
 */
package com.prisalin.agentapp.function.problemexpress.net;

import com.star.merchant.common.net.RequestBean;
import java.util.List;

/**
 * 统一退回问题件req
 */
public class BackProblemExpressReq extends RequestBean<BackProblemExpressReq.Request> {

    public static class Request {
        private String agentId;
        /**
         * Neither the outer class nor DataBean checks anything, so a null or empty list is passed
         * on exactly as set.
         */
        private List<DataBean> ships;
        private String phone;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public List<DataBean> getShips() {
            return ships;
        }

        public void setShips(List<DataBean> ships) {
            this.ships = ships;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * Identifies one parcel by company plus shipId. The chosen problem type is carried both as
         * an ID and as a code, each as a string, and remark is free text.
         */
        public static class DataBean {
            private String agentId;
            private String company;
            private String shipId;
            private String badTypeId;
            private String badTypeCode;
            private String remark;

            public String getAgentId() {
                return agentId;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getShipId() {
                return shipId;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }

            public String getBadTypeId() {
                return badTypeId;
            }

            public void setBadTypeId(String badTypeId) {
                this.badTypeId = badTypeId;
            }

            public String getBadTypeCode() {
                return badTypeCode;
            }

            public void setBadTypeCode(String badTypeCode) {
                this.badTypeCode = badTypeCode;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
