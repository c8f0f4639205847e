package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 超时件列表请求：market.appMarket.timeOutShip
 */
public class TimeOutReq extends RequestBean<TimeOutReq.Request> {

    public static class Request {
        private String agentId;
        private String company;
        private String shipId;
        private String phone;

        public Request(String agentId, String company, String shipId, String phone) {
            this.agentId = agentId;
            this.company = company;
            this.shipId = shipId;
            this.phone = phone;
        }
    }
}
