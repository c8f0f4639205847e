/*
 * Request body carrying the agent ID and the courier company, both as strings, for fetching the
 * list of problem types.
 */
package com.prisalin.agentapp.function.problemexpress.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 获取问题件类型req
 */
public class GetProblemTypeReq extends RequestBean<GetProblemTypeReq.Request> {

    public static class Request {
        private String agentId;
        private String company;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }
    }
}
