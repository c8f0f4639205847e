/*
 * Carries the filter and paging parameters for one page of bill details as the nested Req payload,
 * which is the RequestBean type parameter. Every field is a String, the page number and page size
 * included, so callers format numbers before setting them.
 */
package com.prisalin.agentapp.function.mine.activity.bill.bean;

import com.star.merchant.common.net.RequestBean;

/**
 * 账单明细请求（market.appMarket.billDetailList）
 */
public class GetBillDetailListReq extends RequestBean<GetBillDetailListReq.Req> {
    /**
     * A plain holder with no validation and no defaults. The only constructor is the implicit
     * empty one, so every field is set through its setter and stays null otherwise.
     */
    public static class Req {
        private String agentId;
        private String userId;
        private String date;
        private String type;
        private String status;
        /**
         * Page number and page size travel as text, so page 2 with 20 rows per page is set as "2"
         * and "20".
         */
        private String pageNum;
        private String source;
        private String pageSize;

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

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }
    }
}
