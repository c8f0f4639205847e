/*
 * Wraps a request that switches one signing company on or off for an agent, as the RequestBean
 * payload.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 开关一家签收快递公司（market.appMarket.setCompanyToSignByOne）：status 为 open 或 close
 */
public class SetSignCompanyReq extends RequestBean<SetSignCompanyReq.Request> {
    public static class Request {
        private String agentId;
        private String status;
        /**
         * status is free text, and nothing here limits it to the two expected words. company is
         * likewise any String, with no check here.
         */
        private String company;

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

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }
    }
}
