/*
 * Request for home-page figures; the payload carries only the agentId, fixed at construction with
 * no setter.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 首页数据中心请求：market.appMarket.appHomePage
 */
public class DataCenterReq extends RequestBean<DataCenterReq.Request> {

    public static class Request {
        private String agentId;

        public Request(String agentId) {
            this.agentId = agentId;
        }
    }
}
