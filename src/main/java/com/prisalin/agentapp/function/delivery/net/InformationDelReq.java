/*
 * Request wrapper for batch deletion of SMS send records. The Request payload names the agent and
 * lists the ids of the records to remove.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.RequestBean;
import java.util.List;

/**
 * 批量删除短信发送记录req
 */
public class InformationDelReq extends RequestBean<InformationDelReq.Request> {

    public static class Request {
        private String agentId;
        /**
         * Stored and returned as the caller's own list reference, so later changes to that list
         * show up here. It is null until set.
         */
        private List<String> ids;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public List<String> getIds() {
            return ids;
        }

        public void setIds(List<String> ids) {
            this.ids = ids;
        }
    }
}
