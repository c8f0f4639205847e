/*
 * Request wrapper for fetching a signature photo. The Request payload identifies the parcel by
 * agentId, company and shipId.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 签收照片查询req
 */
public class ScanSignReq extends RequestBean<ScanSignReq.Request> {

    public static class Request {
        private String agentId;
        /**
         * All three values are plain Strings left null until set, and this class requires none of
         * them.
         */
        private String company;
        private String shipId;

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
    }
}
