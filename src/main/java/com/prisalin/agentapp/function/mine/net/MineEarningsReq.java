/*
 * Wraps the balance query as the RequestBean payload, keyed by agent id alone.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 货款余额请求（aapp.agentAppServer.countIncome）
 */
public class MineEarningsReq extends RequestBean<MineEarningsReq.MineEarningsRequest> {
    public static class MineEarningsRequest {
        private String agentId;

        public MineEarningsRequest() {
        }

        /**
         * Builds the payload in one step. The empty constructor leaves agentId null so a setter
         * can fill it.
         */
        public MineEarningsRequest(String agentId) {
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
