/*
 * Request body for looking up a customer's type by receiver phone; the nested Request, bound as
 * RequestBean's payload, carries the station's agentId and the phone as plain strings with no
 * checks, so both must be set before sending.
 */
package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 按收件人手机号查询客户类型（market.appMarket.getCustomerType）
 */
public class GetCustomerTypeReq extends RequestBean<GetCustomerTypeReq.Request> {

    public static class Request {
        private String agentId;
        private String phone;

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
    }
}
