/*
 * Builds the request payload that uploads the user's chosen home menus as a list of menu codes.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.RequestBean;

import java.util.List;

/**
 * 上传首页菜单请求：market.appMarket.updateMenus
 */
public class UpdateMenusReq extends RequestBean<UpdateMenusReq.Request> {

    public static class Request {
        private String agentId;
        private String phone;
        private List<Integer> menus;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * The list is stored as given, not copied, so later changes to it by the caller also show
         * in this request.
         */
        public void setMenus(List<Integer> menus) {
            this.menus = menus;
        }
    }
}
