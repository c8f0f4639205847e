/*
 * Request payload sent by ComplaintsManager.handleComplaints under the complaintOperateOver
 * action; its nested Request carries the agent id and the complaint idx, both as strings.
 */
package com.prisalin.agentapp.function.complaints.bean;

import com.star.merchant.common.net.RequestBean;

public class HandleComplaintsReq extends RequestBean<HandleComplaintsReq.Request> {

    public static class Request {
        private String agentId;
        private String idx;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getIdx() {
            return idx;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }
    }
}
