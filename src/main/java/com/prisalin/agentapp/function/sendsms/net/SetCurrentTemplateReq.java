/*
 * Request body that marks one SMS template as the current one. The caller fills id, agentId and
 * userId through the setters before the request is sent.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 设为当前短信模版（market.appMarket.setCurrentTemplate）
 */
public class SetCurrentTemplateReq extends RequestBean<SetCurrentTemplateReq.Request> {

    /**
     * There are setters but no getters, so the fields are only read back when the body is
     * serialized. An id that is never set stays 0, and unset strings stay null.
     */
    public static class Request {
        private int id;
        private String agentId;
        private String userId;

        public void setId(int id) {
            this.id = id;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
