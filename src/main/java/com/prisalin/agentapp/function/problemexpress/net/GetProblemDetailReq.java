/*
 * Request wrapper for fetching the details of one problem shipment. RequestBean carries the nested
 * Request, whose four string fields ProblemExpressManager.getProblemDetail fills with the agent
 * id, record index, carrier and waybill number before posting it.
 */
package com.prisalin.agentapp.function.problemexpress.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 问题件详情请求
 *
 */
public class GetProblemDetailReq extends RequestBean<GetProblemDetailReq.Request> {

    // 请求
    public static class Request {

        /**
         * idx identifies the returned-shipment record and is sent together with the waybill and
         * carrier.
         */
        private String idx;             // 退回件标识
        private String shipId;          // 运单号
        private String company;         // 快递公司标识
        private String agentId;         // 网点标识

        public String getIdx() {
            return idx;
        }

        public void setIdx(String idx) {
            this.idx = idx;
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

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

    }


}
