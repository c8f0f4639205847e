/*
 * Builds the request payload for the home-menu query, holding the agent id and the phone.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 查询首页菜单请求：market.appMarket.selectIndexMenus
 */
public class SelectIndexMenusReq extends RequestBean<SelectIndexMenusReq.Request> {

    public static class Request {
        private String agentId;
        private String phone;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
