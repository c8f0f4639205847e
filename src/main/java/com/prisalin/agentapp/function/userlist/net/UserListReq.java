/*
 * Body for one page of the user list: type picks the list, userName and phone act as optional
 * filters, and paging goes by page number and size. All fields are Strings, including the paging
 * values, so numbers are converted before sending.
 */
package com.prisalin.agentapp.function.userlist.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 首件/上门用户列表请求（market.appMarket.selectUserList）：type 为 first 或 shangmen
 */
public class UserListReq extends RequestBean<UserListReq.Request> {
    public static class Request {
        private String agentId;
        private String type;
        /**
         * Filters left unset stay null.
         */
        private String userName;
        private String phone;
        /**
         * pageNum and pageSize are Strings; together with the response's total, they tell how many
         * pages exist, e.g. total 45 at pageSize 20 gives 3 pages.
         */
        private String pageNum;
        private String pageSize;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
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
    }
}
