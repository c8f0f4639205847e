/*
 * Body for editing a first-piece or door-visit user. It carries the same fields as
 * AddVisitUserReq, with id naming the row to change, and every value is a String.
 */
package com.prisalin.agentapp.function.userlist.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 修改首件/上门用户请求（market.appMarket.updateFirstOrUpDoorUser）
 */
public class EditUserReq extends RequestBean<EditUserReq.Request> {
    public static class Request {
        private String agentId;
        /**
         * id is a String here while UserInfoBean.getId() is an int, so it is converted when copied
         * from a row.
         */
        private String id;
        private String phone;
        private String userName;
        /**
         * state is a String here but an int in UserInfoBean.
         */
        private String state;
        private String address;
        private String label;
        /**
         * type is a String like UserInfoBean.type; this class does not restrict its values.
         */
        private String type;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
