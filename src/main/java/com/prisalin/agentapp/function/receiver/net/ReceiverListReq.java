/*
 * Request body for the paged pickup list: the agent id, a list type, and the paging values start
 * and limit, all as strings.
 */
package com.prisalin.agentapp.function.receiver.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 取件人列表（aapp.agentAppServer.pickList），type 见 ReceiverNetManager
 */
public class ReceiverListReq extends RequestBean<ReceiverListReq.ReceiverListRequest> {

    public static class ReceiverListRequest {
        private String agentId;
        private String type;
        private String start;
        private String limit;

        /**
         * Every field is set only here and has no getter, so a request cannot be changed after it
         * is built.
         */
        public ReceiverListRequest(String agentId, String type, String start, String limit) {
            this.agentId = agentId;
            this.type = type;
            this.start = start;
            this.limit = limit;
        }
    }
}
