/*
 * Request body for changing a pickup order's state: the agent, the order's pushid, the target
 * type, and the recipient's name and phone.
 */
package com.prisalin.agentapp.function.receiver.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 取件单状态变更（aapp.agentAppServer.updateDeliverState）
 */
public class ReceiverListUpdateReq extends RequestBean<ReceiverListUpdateReq.ReceiverListUpdateRequest> {

    public static class ReceiverListUpdateRequest {
        private String agentId;
        private String pushid;
        private String type;
        private String recipientsName;
        private String recipientsMoblie;

        /**
         * Every parameter is a String, so swapping two arguments still compiles. Callers must keep
         * the order agentId, pushid, type, recipientsName, recipientsMoblie.
         */
        public ReceiverListUpdateRequest(String agentId, String pushid, String type, String recipientsName, String recipientsMoblie) {
            this.agentId = agentId;
            this.pushid = pushid;
            this.type = type;
            this.recipientsName = recipientsName;
            this.recipientsMoblie = recipientsMoblie;
        }
    }
}
