/*
 * Request body for the store's standardization state. It carries only agentId, which, unlike most
 * request bodies here, also has a getter.
 */
package com.prisalin.agentapp.function.standardization.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 查询门店标准化状态请求（market.appMarket.queryState）
 */
public class StoreStateReq extends RequestBean<StoreStateReq.Request> {
    public static class Request {
        private String agentId;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
