/*
 * Carries the request body for attaching a remark to one complaint. It names the sending agent,
 * the complaint record by idx and the remark text, all as strings set through plain setters.
 */
package com.prisalin.agentapp.function.complaints.bean;

import com.star.merchant.common.net.RequestBean;

/**
 * 投诉添加备注req
 */
public class ComplaintsAddRemarkReq extends RequestBean<ComplaintsAddRemarkReq.Request> {

    public static class Request {
        private String agentId;
        private String idx;
        /**
         * The remark is sent exactly as set, with no length, trim or empty check here.
         */
        private String remark;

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

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
