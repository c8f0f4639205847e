/*
 * Builds the payload for the paged timeout-parcel request. Every field is set once, through the
 * constructor.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 超时件列表请求：market.appMarket.timeOutShip，分页
 */
public class TimeOutReq extends RequestBean<TimeOutReq.Request> {

    public static class Request {
        private String agentId;
        private String pageNum;
        private String pageSize;
        /** 列表固定传 "1" */
        private String type;

        /**
         * Every parameter is a String, including the page values. Passing them out of order still
         * compiles, so keep the declared order.
         */
        public Request(String agentId, String pageNum, String pageSize, String type) {
            this.agentId = agentId;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
            this.type = type;
        }
    }
}
