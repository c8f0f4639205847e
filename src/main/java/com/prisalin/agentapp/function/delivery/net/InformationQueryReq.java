/*
 * Request wrapper for the SMS send-record list. The Request payload combines the agent, paging and
 * several optional filters (type, date, sendStatus, phone, shipId). All eight fields are plain
 * Strings with no validation or defaults, so an unset filter simply stays null.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 查询短信发送记录req
 */
public class InformationQueryReq extends RequestBean<InformationQueryReq.Request> {

    public static class Request {
        private String agentId;
        /**
         * Paging travels as text, so the caller must turn a page index such as 1 into "1".
         */
        private String pageNum;
        private String pageSize;
        private String type;
        /**
         * No date format is enforced or parsed here; the text is passed on exactly as set.
         */
        private String date;
        private String sendStatus;
        private String phone;
        private String shipId;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getPageNum() {
            return pageNum;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getSendStatus() {
            return sendStatus;
        }

        public void setSendStatus(String sendStatus) {
            this.sendStatus = sendStatus;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getShipId() {
            return shipId;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }
}
