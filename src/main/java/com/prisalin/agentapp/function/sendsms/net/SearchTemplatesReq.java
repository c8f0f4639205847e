/*
 * Request body for one page of an agent's SMS templates.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 分页查询短信模版（market.appMarket.searchTemplates）
 */
public class SearchTemplatesReq extends RequestBean<SearchTemplatesReq.Request> {

    public static class Request {
        private String userId;
        private String agentId;
        private String pageNum;
        private String pageSize;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        /**
         * pageNum and pageSize are strings formatted by the caller; this class sets no defaults or
         * bounds.
         */
        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }
    }
}
