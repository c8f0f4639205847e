/*
 * Request wrapper for the SMS success-count query. Its GetMsgSuccessRequest payload holds only the
 * agentId, which stays null until setAgentId is called.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 查询短信发送成功条数req
 */
public class GetMsgSuccessReq extends RequestBean<GetMsgSuccessReq.GetMsgSuccessRequest> {

    public static class GetMsgSuccessRequest {
        private String agentId;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
