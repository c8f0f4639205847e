/*
 * Request wrapper whose nested Request is the type argument of RequestBean and carries only the
 * agent ID being asked about.
 */
package com.prisalin.agentapp.function.phone_ex_warehouse.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 是否上传出库照片（market.appMarket.isUploadSignPhoto）
 */
public class IsUploadExWarehouseReq extends RequestBean<IsUploadExWarehouseReq.Request> {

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
