/*
 * Request body for creating an SMS template: the user and agent, a type number, and the template
 * title and content.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 新增短信模版（market.appMarket.addTemplate），templateType 0 为自定义模版
 */
public class AddTemplateReq extends RequestBean<AddTemplateReq.Request> {

    public static class Request {
        private String userId;
        private String agentId;
        /**
         * templateType is a primitive int, so it is 0 when setTemplateType is never called.
         */
        private int templateType;
        private String templateTitle;
        private String templateContent;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setTemplateType(int templateType) {
            this.templateType = templateType;
        }

        public void setTemplateTitle(String templateTitle) {
            this.templateTitle = templateTitle;
        }

        /**
         * The content is sent as given; nothing here checks length or placeholders.
         */
        public void setTemplateContent(String templateContent) {
            this.templateContent = templateContent;
        }
    }
}
