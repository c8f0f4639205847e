/*
 * Wraps a request for one page of balance details as the RequestBean payload: the agent id plus
 * the page number and page size.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 余额明细请求（aapp.agentAppServer.queryDetail），页码从 1 起
 */
public class BalanceDetailReq extends RequestBean<BalanceDetailReq.BalanceDetailRequest> {
    public static class BalanceDetailRequest {
        private String agentId;
        private String pageNo;
        private String pageSize;

        /**
         * Leaves all three fields null so setters can fill them.
         */
        public BalanceDetailRequest() {
        }

        /**
         * The order is agentId, pageNo, pageSize, all Strings. The first page of 10 rows is built
         * as (agentId, "1", "10"), and a swapped pair still compiles.
         */
        public BalanceDetailRequest(String agentId, String pageNo, String pageSize) {
            this.agentId = agentId;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getPageNo() {
            return pageNo;
        }

        public void setPageNo(String pageNo) {
            this.pageNo = pageNo;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }
    }
}
