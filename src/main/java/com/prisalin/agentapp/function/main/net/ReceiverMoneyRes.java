/*
 * Models the online-collection response. Its DataBean carries the content that the caller renders
 * as a QR code.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 在线收款应答：收款二维码内容
 */
public class ReceiverMoneyRes extends ResponseBean<ReceiverMoneyRes.ReceiverMoneyResponse> {

    public static class ReceiverMoneyResponse {
        private boolean result;
        private String message;
        private DataBean data;

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            /**
             * Null when the request failed. Check isResult before using this value.
             */
            private String qrCode;

            public String getQrCode() {
                return qrCode;
            }
        }
    }
}
