/*
 * Carries the request for the count of complaints added for one agent on a date. The date is a
 * string sent exactly as set, so the caller chooses its format.
 */
package com.prisalin.agentapp.function.complaints.bean;

import com.star.merchant.common.net.RequestBean;

/**
 * 投诉新增数req
 */
public class ComplaintsIncreaseReq extends RequestBean<ComplaintsIncreaseReq.Request> {

    public static class Request {
        private String agentId;
        private String date;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
