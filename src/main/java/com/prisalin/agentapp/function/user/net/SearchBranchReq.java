/*
 * One body serves two searches, by code or by name. Fields not set stay null, and nothing here
 * stops branch and assign fields from being set together.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 按编码或名称搜索网点（market.appMarket.queryBranch）或段位（market.appMarket.queryAssign）
 */
public class SearchBranchReq extends RequestBean<SearchBranchReq.Request> {

    /**
     * All four fields are optional strings with write-only setters.
     */
    public static class Request {
        private String branchId;
        private String branchName;
        private String assignId;
        private String assignName;

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public void setAssignId(String assignId) {
            this.assignId = assignId;
        }

        public void setAssignName(String assignName) {
            this.assignName = assignName;
        }
    }
}
