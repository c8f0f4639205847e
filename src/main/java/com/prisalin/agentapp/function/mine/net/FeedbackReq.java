/*
 * Wraps a feedback submission as the RequestBean payload: the agent id, a contact phone and the
 * feedback text. All three are Strings and are not checked here.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 意见反馈请求（market.appMarket.feedback）
 */
public class FeedbackReq extends RequestBean<FeedbackReq.Request> {
    /**
     * Only the implicit empty constructor exists, so every field is set through its setter and
     * stays null otherwise.
     */
    public static class Request {
        private String agentId;
        private String phone;
        private String content;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
