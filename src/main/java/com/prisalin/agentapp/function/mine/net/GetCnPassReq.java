/*
 * Wraps the channel-setting query as the RequestBean payload, keyed by agent id alone. The
 * one-argument constructor builds it in one step.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 查询菜鸟通道设置请求（market.appMarket.getCnPass）
 */
public class GetCnPassReq extends RequestBean<GetCnPassReq.Request> {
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
