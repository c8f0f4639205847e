/*
 * Carries the request for one page of an agent's complaints, filtered by status. All four values
 * travel as strings set through setters.
 */
package com.prisalin.agentapp.function.complaints.bean;

import com.star.merchant.common.net.RequestBean;

/**
 * 投诉列表req
 */
public class ComplaintsListReq extends RequestBean<ComplaintsListReq.Request> {

    public static class Request {
        private String agentId;
        private String status;
        /**
         * The page number and size are strings, so the caller formats them, for example "1" and
         * "20". Nothing here checks that they are numeric or positive.
         */
        private String pageNum;
        private String pageSize;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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
