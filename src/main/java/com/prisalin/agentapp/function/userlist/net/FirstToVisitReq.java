/*
 * Body for converting first-piece users to door-visit users in one batch: a list of integer ids,
 * plus single state, label, userName and address values sent once for the whole list.
 */
package com.prisalin.agentapp.function.userlist.net;

import com.star.merchant.common.net.RequestBean;
import java.util.List;

/**
 * 首件用户转为上门用户请求（market.appMarket.updateFirstToUpDoorUser）
 */
public class FirstToVisitReq extends RequestBean<FirstToVisitReq.Request> {
    public static class Request {
        private String agentId;
        /**
         * Ids are Integers, unlike the String id in EditUserReq; null or empty lists are not
         * rejected here.
         */
        private List<Integer> ids;
        private String state;
        private String label;
        /**
         * userName and address are single values even when ids lists several users.
         */
        private String userName;
        private String address;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public List<Integer> getIds() {
            return ids;
        }

        public void setIds(List<Integer> ids) {
            this.ids = ids;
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
    }
}
