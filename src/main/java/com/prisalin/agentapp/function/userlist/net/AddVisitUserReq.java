/*
 * Body for adding a door-visit user, built with setters and sent through RequestBean. Its fields
 * are the same set as EditUserReq, and every value, including id and state, is a String, so
 * numeric values taken from UserInfoBean must be converted first.
 */
package com.prisalin.agentapp.function.userlist.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 添加上门用户请求（market.appMarket.addFirstOrUpDoorUser）
 */
public class AddVisitUserReq extends RequestBean<AddVisitUserReq.Request> {
    public static class Request {
        /**
         * agentId appears on every userlist request body.
         */
        private String agentId;
        private String phone;
        private String userName;
        private String address;
        private String type;
        /**
         * id exists on an add request too; nothing here requires it, and it stays null when not
         * set.
         */
        private String id;
        /**
         * state is a String here but an int in UserInfoBean.
         */
        private String state;
        private String label;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
