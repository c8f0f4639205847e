/*
 * Request body for sending pickup SMS messages in bulk. Account, agent, template, kdyId, source,
 * smsOptMode and userId apply to the whole send, and items lists one entry per recipient. One
 * request can therefore cover several parcels with the same template.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.merchant.common.net.RequestBean;

import java.util.List;

/**
 * 按模版群发取件短信（market.appMarket.mainSmsSend）
 */
public class SendSmsNewReq extends RequestBean<SendSmsNewReq.Request> {

    public static class Request {
        private String accountPhone;
        private String agentId;
        /**
         * template is a single string applied to every item in the list.
         */
        private String template;
        private String kdyId;
        private String source;
        private String smsOptMode;
        private String userId;
        /**
         * items carries the per-message values, and each entry pairs a phone with its pickup code.
         */
        private List<ItemsBean> items;

        public void setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public void setKdyId(String kdyId) {
            this.kdyId = kdyId;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setSmsOptMode(String smsOptMode) {
            this.smsOptMode = smsOptMode;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * 一条短信：收件人手机号和取件码
         */
        public static class ItemsBean {
            /**
             * Both values are set through setters only and are sent as given, with no format check
             * here.
             */
            private String recePhone;
            private String pickCode;

            public void setRecePhone(String recePhone) {
                this.recePhone = recePhone;
            }

            public void setPickCode(String pickCode) {
                this.pickCode = pickCode;
            }
        }
    }
}
