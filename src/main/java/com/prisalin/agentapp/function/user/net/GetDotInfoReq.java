/*
 * Request body that sends only userId to look up the branch bound to that account. userId stays
 * null if it is never set.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 查询账号已绑定的网点信息：market.appMarket.queryBranchInfo
 */
public class GetDotInfoReq extends RequestBean<GetDotInfoReq.Request> {

    public static class Request {
        private String userId;

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
