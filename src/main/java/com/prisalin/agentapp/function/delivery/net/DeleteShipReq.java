/*
 * Carries the request to delete several waybills for one agent in a single call, identified by a
 * list of id strings.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.RequestBean;
import java.util.List;

/**
 * 运单批量删除req
 */
public class DeleteShipReq extends RequestBean<DeleteShipReq.Request> {

    public static class Request {
        private String agentId;
        /**
         * The whole list goes in one request. A null or empty list is not rejected here, and
         * duplicates are sent as they are.
         */
        private List<String> shipIds;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public List<String> getShipIds() {
            return shipIds;
        }

        public void setShipIds(List<String> shipIds) {
            this.shipIds = shipIds;
        }
    }
}
