/*
 * Carries the request to place a call-back for one complaint. It holds the agent, the complaint
 * record idx and the two phone numbers the call joins.
 */
package com.prisalin.agentapp.function.complaints.bean;

import com.star.merchant.common.net.RequestBean;

/**
 * 投诉回拨req：ani 主叫，dnis 被叫
 */
public class ComplaintsCallReq extends RequestBean<ComplaintsCallReq.Request> {

    public static class Request {
        private String agentId;
        private String idx;
        /**
         * The calling and called numbers are both raw strings. Nothing here checks their format or
         * whether they are empty, so the caller must supply them ready to send.
         */
        private String ani;
        private String dnis;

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

        public String getAni() {
            return ani;
        }

        public void setAni(String ani) {
            this.ani = ani;
        }

        public String getDnis() {
            return dnis;
        }

        public void setDnis(String dnis) {
            this.dnis = dnis;
        }
    }
}
