/*
 * Body for deleting door-visit users in one batch: the agentId plus a list of integer ids.
 */
package com.prisalin.agentapp.function.userlist.net;

import com.star.merchant.common.net.RequestBean;
import java.util.List;

/**
 * 删除上门用户请求（market.appMarket.delSpecial）
 */
public class DeleteVisitUserReq extends RequestBean<DeleteVisitUserReq.Request> {
    public static class Request {
        private String agentId;
        /**
         * Ids are Integers as in UserInfoBean; a null or empty list is passed through with no
         * check here.
         */
        private List<Integer> ids;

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
    }
}
