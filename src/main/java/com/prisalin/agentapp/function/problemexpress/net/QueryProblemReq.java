/*
 * Paged query for problem parcels. Every field, including pageNum and pageSize, is a String, so
 * callers convert numbers themselves. For example, page 1 with 20 rows is pageNum "1" and pageSize
 * "20".
 */
package com.prisalin.agentapp.function.problemexpress.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 查询问题件列表req
 */
public class QueryProblemReq extends RequestBean<QueryProblemReq.Request> {

    public static class Request {
        /**
         * No field has a default, so anything not set stays null.
         */
        private String agentId;
        private String pageNum;
        private String pageSize;
        /** 1 已退回，2 待退回 */
        private String status;
        private String shipId;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getShipId() {
            return shipId;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }
}
