/*
 * Holds an agent id, a shipment id, a carrier company and a voice flag as the body type of a
 * RequestBean.
 */
package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.merchant.common.net.RequestBean;

public class GetPhoneAndNameReq extends RequestBean<GetPhoneAndNameReq.Request> {

    public static class Request {
        private String agentId;
        private String shipId;
        private String company;
        private boolean isPlayVoice;

        /**
         * The accessors follow the JavaBeans boolean style, so bean-property tools see a property
         * named playVoice while the field itself is isPlayVoice. A serializer that reads fields
         * directly would use the field name.
         */
        public boolean isPlayVoice() {
            return isPlayVoice;
        }

        public void setPlayVoice(boolean playVoice) {
            isPlayVoice = playVoice;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getShipId() {
            return shipId;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }
    }
}
