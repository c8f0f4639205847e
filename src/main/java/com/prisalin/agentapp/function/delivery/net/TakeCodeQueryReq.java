/*
 * Request envelope whose body carries an agentId and a pickUpCode for a pickup-code query.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 类描述：查询取件码req
 */

public class TakeCodeQueryReq extends RequestBean<TakeCodeQueryReq.Request> {
    /**
     * Request body; both fields are plain strings that stay null until set.
     */
    public static class Request {
        private String agentId;
        private String pickUpCode;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getPickUpCode() {
            return pickUpCode;
        }

        public void setPickUpCode(String pickUpCode) {
            this.pickUpCode = pickUpCode;
        }
    }
}
