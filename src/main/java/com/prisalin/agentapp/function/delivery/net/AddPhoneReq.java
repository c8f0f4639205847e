/*
 * Carries the request that sets or changes the receiver's phone on one waybill for the given
 * agent. The waybill is named by shipId together with company.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 增加/修改收件人电话req
 */
public class AddPhoneReq extends RequestBean<AddPhoneReq.AddPhoneRequest> {

    /**
     * The class is named AddPhoneRequest rather than Request and is the RequestBean type
     * parameter. Renaming it means updating the extends clause too.
     */
    public static class AddPhoneRequest {
        private String agentId;
        private String phone;
        private String company;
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

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getShipId() {
            return shipId;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }
}
