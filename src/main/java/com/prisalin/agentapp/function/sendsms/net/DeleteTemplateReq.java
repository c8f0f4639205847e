/*
 * Request body for deleting one or more SMS templates of an agent in a single call.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.merchant.common.net.RequestBean;

import java.util.List;

/**
 * 删除短信模版（market.appMarket.deleteTemplate），ids 为模版 id 列表
 */
public class DeleteTemplateReq extends RequestBean<DeleteTemplateReq.Request> {

    public static class Request {
        /**
         * ids are strings even though SearchTemplatesRes rows expose an int id, so callers convert
         * each one.
         */
        private List<String> ids;
        private String agentId;

        public void setIds(List<String> ids) {
            this.ids = ids;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
