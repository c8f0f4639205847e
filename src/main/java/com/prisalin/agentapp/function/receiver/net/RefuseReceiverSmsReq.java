/*
 * Request body for sending an SMS about a refused order: agent id and name, the order's pushid,
 * the user's phone and name, and the message text.
 */
package com.prisalin.agentapp.function.receiver.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 给拒收的寄件人发短信（aapp.agentAppServer.rejectSms）
 */
public class RefuseReceiverSmsReq extends RequestBean<RefuseReceiverSmsReq.RefuseReceiverSmsRequest> {

    public static class RefuseReceiverSmsRequest {
        private String agentId;
        private String agentName;
        private String pushid;
        private String userMobile;
        private String userName;
        private String smsText;

        /**
         * All six parameters are Strings, so the compiler will not catch swapped arguments such as
         * userMobile and userName.
         */
        public RefuseReceiverSmsRequest(String agentId, String agentName, String pushid, String userMobile, String userName, String smsText) {
            this.agentId = agentId;
            this.agentName = agentName;
            this.pushid = pushid;
            this.userMobile = userMobile;
            this.userName = userName;
            this.smsText = smsText;
        }
    }
}
