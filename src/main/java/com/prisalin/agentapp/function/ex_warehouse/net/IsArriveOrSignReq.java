/*
 * Request envelope whose payload carries an agent id, a shipment id and a scan flag, all filled
 * through setters and sent inside the common RequestBean wrapper.
 */
package com.prisalin.agentapp.function.ex_warehouse.net;

import com.star.merchant.common.net.RequestBean;

public class IsArriveOrSignReq extends RequestBean<IsArriveOrSignReq.IsArriveOrSignRequest> {

    /**
     * isScan : boolean
     * agentId : string
     * shipmentId : 快递单号
     */

    public static class IsArriveOrSignRequest {
        private boolean isScan;
        private String agentId;
        private String shipmentId;

        /**
         * These boolean accessors follow the bean pattern, so the property they expose is named
         * scan even though the field is isScan.
         */
        public boolean isScan() {
            return isScan;
        }

        public void setScan(boolean scan) {
            isScan = scan;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getShipmentId() {
            return shipmentId;
        }

        public void setShipmentId(String shipmentId) {
            this.shipmentId = shipmentId;
        }
    }
}
