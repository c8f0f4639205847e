/*
 * Request wrapper for finding waybills by phone number. The Request payload carries agentId, phone
 * and shipId as Strings.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 手机号查询运单req
 */
public class PhoneQueryReq extends RequestBean<PhoneQueryReq.Request> {

    public static class Request {
        private String agentId;
        /**
         * Neither search key is required at this level; phone and shipId each stay null if not
         * set.
         */
        private String phone;
        private String shipId;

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

        public String getShipId() {
            return shipId;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }
}
