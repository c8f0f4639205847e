/*
 * Request wrapper for the check made before checkout. The Request payload names the agent, the
 * waybill number and the courier company, all as Strings.
 */
package com.prisalin.agentapp.function.ex_warehouse.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 出库前检查（market.appMarket.signShipCheck）：网点、运单号、快递公司
 */
public class SignScanCheckReq extends RequestBean<SignScanCheckReq.Request> {

    public static class Request {
        private String agentId;
        private String shipId;
        /**
         * No field is validated or required here, and an unset field stays null.
         */
        private String company;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getShipId() {
            return shipId;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }
    }
}
