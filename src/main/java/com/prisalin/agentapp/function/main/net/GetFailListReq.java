/*
 * Builds the request payload for the failed-upload list, holding the agent id and the paging
 * values.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 上传失败列表请求：aapp.agentAppServer.failList
 */
public class GetFailListReq extends RequestBean<GetFailListReq.Request> {

    /**
     * Filled only through setters. pageNum and pageSize are Strings, so callers pass page numbers
     * as text, for example "1" and "20".
     */
    public static class Request {
        private String agentId;
        private String pageNum;
        private String pageSize;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }
    }
}
