/*
 * Body for switching many door-visit users on or off together: agentId, integer ids, and one state
 * for all of them. Its ids and state have the same types as UpdateVisitStateBean, so an event's
 * content can be copied straight over.
 */
package com.prisalin.agentapp.function.userlist.net;

import com.star.merchant.common.net.RequestBean;
import java.util.List;

/**
 * 批量启停上门用户请求（market.appMarket.updateUpDoorUserState）：state 0 启用，1 停用
 */
public class UpdateVisitUserStateReq extends RequestBean<UpdateVisitUserStateReq.Request> {
    public static class Request {
        private String agentId;
        /**
         * Integer ids as in UserInfoBean; an empty or null list is not checked here.
         */
        private List<Integer> ids;
        private String state;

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
    }
}
