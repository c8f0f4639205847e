/*
 * Request wrapper for looking up send records by waybill number or phone. The Request payload
 * carries agentId, a page position and the two search keys, all as Strings that stay null until
 * set.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 根据运单号或电话查询发送记录req
 */
public class InformationQueryByPhoneReq extends RequestBean<InformationQueryByPhoneReq.Request> {

    public static class Request {
        private String agentId;
        /**
         * Page number and size are Strings, not ints, so the caller formats them, for example
         * String.valueOf(1) and String.valueOf(20). Nothing here checks that they are numeric.
         */
        private String pageNum;
        private String pageSize;
        private String phone;
        private String shipId;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getPageNum() {
            return pageNum;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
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
