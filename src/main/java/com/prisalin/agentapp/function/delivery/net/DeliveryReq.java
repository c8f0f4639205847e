/*
 * Carries the request for one page of an agent's waybill list, filtered by state, company, date
 * and phone. Every value is a string, and it can be set all at once through the full constructor
 * or one by one through setters.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 查询运单列表req
 */
public class DeliveryReq extends RequestBean<DeliveryReq.DeliveryRequest> {

    public static class DeliveryRequest {
        private String agentId;
        /** 运单状态，见 DeliveryNetManager.DELIVERY_STATE_* */
        private String state;
        private String company;
        /** 筛选的日期，空为全部 */
        private String date;
        /**
         * The phone filter is sent as given, with no trimming or format check.
         */
        private String phone;
        private String pageNum;
        private String pageSize;

        /**
         * Leaves every field null, for callers that fill the request in through setters
         * afterwards.
         */
        public DeliveryRequest() {
        }

        /**
         * The arguments follow the field order. All of them are strings, so swapping pageNum and
         * pageSize still compiles, and ("1","20") silently becomes ("20","1").
         */
        public DeliveryRequest(String agentId, String state, String company, String date, String phone, String pageNum, String pageSize) {
            this.agentId = agentId;
            this.state = state;
            this.company = company;
            this.date = date;
            this.phone = phone;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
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
    }
}
