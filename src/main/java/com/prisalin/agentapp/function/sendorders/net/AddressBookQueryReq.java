/*
 * Request body for one page of address-book contacts of a given type for an agent.
 */
package com.prisalin.agentapp.function.sendorders.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 分页查询地址簿（aapp.agentAppServer.customAddressQuery）
 */
public class AddressBookQueryReq extends RequestBean<AddressBookQueryReq.Request> {

    public static class Request {
        private String agentId;
        private String type;
        /**
         * pageNum and pageSize are strings, so callers format the numbers themselves; nothing here
         * checks range or defaults.
         */
        private String pageNum;
        private String pageSize;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }
    }
}
