/*
 * Request wrapper for resending SMS notices. The SendMsgRequest payload bundles one AgentInfo for
 * the sender, a list of ItemsBean entries (each naming a company, phone, shipId, pickCode and
 * arriveTime), the template text and an optional smsOptMode. It is built either with the
 * three-argument constructor or with the no-argument one followed by setters.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.RequestBean;
import java.util.List;

/**
 * 重发短信req（运单和发送记录共用）
 */
public class SendMsgReq extends RequestBean<SendMsgReq.SendMsgRequest> {

    public static class SendMsgRequest {
        private AgentInfo agentInfo;
        private List<ItemsBean> items;
        private String templateContent;
        private String smsOptMode;

        /**
         * Leaves every field null, so each value must be set through its setter before the request
         * is used.
         */
        public SendMsgRequest() {
        }

        /**
         * Does not take smsOptMode, so that field stays null unless setSmsOptMode is called
         * afterwards. The items list is stored as the caller's own reference, not copied.
         */
        public SendMsgRequest(AgentInfo agentInfo, List<ItemsBean> items, String templateContent) {
            this.agentInfo = agentInfo;
            this.items = items;
            this.templateContent = templateContent;
        }

        public AgentInfo getAgentInfo() {
            return agentInfo;
        }

        public void setAgentInfo(AgentInfo agentInfo) {
            this.agentInfo = agentInfo;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public String getTemplateContent() {
            return templateContent;
        }

        public void setTemplateContent(String templateContent) {
            this.templateContent = templateContent;
        }

        public String getSmsOptMode() {
            return smsOptMode;
        }

        public void setSmsOptMode(String smsOptMode) {
            this.smsOptMode = smsOptMode;
        }

        /**
         * Sender identity, sent once for the whole batch rather than per item. Its five fields are
         * plain Strings with no checks, and it has only the default constructor.
         */
        public static class AgentInfo {
            private String accountPhone;
            private String agentId;
            private String kdyId;
            private String userId;
            private String source;

            public String getAccountPhone() {
                return accountPhone;
            }

            public void setAccountPhone(String accountPhone) {
                this.accountPhone = accountPhone;
            }

            public String getAgentId() {
                return agentId;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public String getKdyId() {
                return kdyId;
            }

            public void setKdyId(String kdyId) {
                this.kdyId = kdyId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }
        }

        /**
         * One message target. arriveTime is text with no enforced format. Nothing rejects two
         * entries with the same shipId, so duplicates are kept as given.
         */
        public static class ItemsBean {
            private String company;
            private String recePhone;
            private String shipId;
            private String pickCode;
            private String arriveTime;

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getRecePhone() {
                return recePhone;
            }

            public void setRecePhone(String recePhone) {
                this.recePhone = recePhone;
            }

            public String getShipId() {
                return shipId;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }

            public String getPickCode() {
                return pickCode;
            }

            public void setPickCode(String pickCode) {
                this.pickCode = pickCode;
            }

            public String getArriveTime() {
                return arriveTime;
            }

            public void setArriveTime(String arriveTime) {
                this.arriveTime = arriveTime;
            }
        }
    }
}
