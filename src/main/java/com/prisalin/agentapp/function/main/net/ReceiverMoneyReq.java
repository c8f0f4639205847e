/*
 * Builds the payload for the online-collection request. Its values are fixed once, through the
 * constructor.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 在线收款请求：aapp.agentAppServer.alipay，应答给出收款二维码
 */
public class ReceiverMoneyReq extends RequestBean<ReceiverMoneyReq.ReceiverMoneyQuest> {

    public static class ReceiverMoneyQuest {
        private String agentId;
        private String payee;
        private String expressCode;
        private String freight;
        private String feeCode;
        private String phone;

        /**
         * All six parameters are Strings, so arguments passed in the wrong order still compile.
         * Keep the order agentId, payee, expressCode, freight, feeCode, phone.
         */
        public ReceiverMoneyQuest(String agentId, String payee, String expressCode, String freight, String feeCode, String phone) {
            this.agentId = agentId;
            this.payee = payee;
            this.expressCode = expressCode;
            this.freight = freight;
            this.feeCode = feeCode;
            this.phone = phone;
        }
    }
}
