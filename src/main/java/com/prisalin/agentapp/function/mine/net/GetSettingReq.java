/*
 * Wraps a shop-setting query as the RequestBean payload, naming the agent and the user plus a type
 * selector.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 查询门店设置请求（market.appMarket.getShopInfo），type 指明设置种类
 */
public class GetSettingReq extends RequestBean<GetSettingReq.Request> {
    /**
     * Only the implicit empty constructor exists, so each field, type included, is set through its
     * setter and stays null otherwise.
     */
    public static class Request {
        private String agentId;
        private String userId;
        private String type;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
