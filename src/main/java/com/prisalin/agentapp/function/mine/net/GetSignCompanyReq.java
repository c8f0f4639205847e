/*
 * Wraps the signing-company query as the RequestBean payload, keyed by agent id alone. The
 * one-argument constructor builds it in one step.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 查询签收快递公司请求（market.appMarket.getCompanyToSign）
 */
public class GetSignCompanyReq extends RequestBean<GetSignCompanyReq.Request> {
    public static class Request {
        private String agentId;

        /**
         * Leaves agentId null so a setter can fill it.
         */
        public Request() {
        }

        public Request(String agentId) {
            this.agentId = agentId;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
