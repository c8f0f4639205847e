/*
 * Request wrapper for the parcel lookup. The Request payload carries the agent, three alternative
 * search keys (pickCode, phone, shipId) and a page position.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 查件req（手机号、运单号或取件码，分页）
 */
public class QueryShipInfoReq extends RequestBean<QueryShipInfoReq.Request> {

    public static class Request {
        private String agentId;
        /**
         * No rule here ties the three keys together: setting several or none is allowed, and any
         * unset key stays null.
         */
        private String pickCode;
        private String phone;
        private String shipId;
        /**
         * Paging is text, so page 2 with a size of 10 is set as "2" and "10". No numeric check is
         * made.
         */
        private String pageNum;
        private String pageSize;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getPickCode() {
            return pickCode;
        }

        public void setPickCode(String pickCode) {
            this.pickCode = pickCode;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getShipId() {
            return shipId;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public String getPageNum() {
            return pageNum;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }
    }
}
