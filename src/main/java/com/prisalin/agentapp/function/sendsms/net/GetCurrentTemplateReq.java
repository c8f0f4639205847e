/*
 * Request body for fetching the template currently in use, identified by user and agent.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 查询当前使用的短信模版（market.appMarket.getCurrentTemplate）
 */
public class GetCurrentTemplateReq extends RequestBean<GetCurrentTemplateReq.Request> {

    /**
     * Both fields are set through setters only and there are no getters.
     */
    public static class Request {
        private String userId;
        private String agentId;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
