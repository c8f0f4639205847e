/*
 * Request body for placing a send order. It names the agent, the sender's name and idcard, the
 * courier company, and the sender and receiver contacts. It also carries price, insurance, goods,
 * weight, the free text says, utype and orderTime, all as strings.
 */
package com.prisalin.agentapp.function.sendorders.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 寄件下单（aapp.agentAppServer.pickOrder）
 */
public class SendOrdersReq extends RequestBean<SendOrdersReq.Request> {

    public static class Request {
        private String agentId;
        /**
         * name and idcard are sent as given; nothing here checks their format.
         */
        private String name;
        private String idcard;
        private String express_company;
        /**
         * price, insurance and weight are formatted by the caller; this class does no number
         * handling.
         */
        private String price;
        /**
         * senderId and receiverId are strings, so any int contact id must be converted before it
         * is set.
         */
        private String senderId;
        private String receiverId;
        private String insurance;
        private String goods;
        private String weight;
        private String says;
        /**
         * utype and orderTime are passed through unchanged, and no value or format is enforced
         * here.
         */
        private String utype;
        private String orderTime;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setExpress_company(String express_company) {
            this.express_company = express_company;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSenderId(String senderId) {
            this.senderId = senderId;
        }

        public void setReceiverId(String receiverId) {
            this.receiverId = receiverId;
        }

        public void setInsurance(String insurance) {
            this.insurance = insurance;
        }

        public void setGoods(String goods) {
            this.goods = goods;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setSays(String says) {
            this.says = says;
        }

        public void setUtype(String utype) {
            this.utype = utype;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }
    }
}
