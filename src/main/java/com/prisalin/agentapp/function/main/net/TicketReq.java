/*
 * Builds the payload for the recent-parcel-count request, whose only value is the agent id.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 最近件量统计请求：market.appMarket.lastShipCnt
 */
public class TicketReq extends RequestBean<TicketReq.TicketRequest> {

    public static class TicketRequest {
        private String agentId;

        public TicketRequest(String agentId) {
            this.agentId = agentId;
        }
    }
}
