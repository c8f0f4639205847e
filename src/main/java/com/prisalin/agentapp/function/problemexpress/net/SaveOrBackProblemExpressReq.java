/*
 * Request body for registering or returning a single problem parcel: agent, company, shipId,
 * contact phone, the chosen badTypeId and a remark. Compared with BackProblemExpressReq it covers
 * only one parcel and has no badTypeCode, so only the type's ID is sent.
 */
package com.prisalin.agentapp.function.problemexpress.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 登记保存/选择退回问题件req
 */
public class SaveOrBackProblemExpressReq extends RequestBean<SaveOrBackProblemExpressReq.Request> {

    public static class Request {
        private String agentId;
        private String company;
        private String shipId;
        /**
         * phone sits beside the parcel fields here, whereas the batch request keeps phone once on
         * the outer body.
         */
        private String phone;
        private String badTypeId;
        private String remark;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getBadTypeId() {
            return badTypeId;
        }

        public void setBadTypeId(String badTypeId) {
            this.badTypeId = badTypeId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
