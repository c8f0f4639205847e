/*
 * Request body for editing an SMS template. id picks the template, and agentId is sent with the
 * new title and content, all filled through setters.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 修改短信模版（market.appMarket.updateTemplate）
 */
public class UpdateTemplateReq extends RequestBean<UpdateTemplateReq.Request> {

    /**
     * With setters only, the fields are read only during serialization. id defaults to 0 and the
     * strings default to null when a setter is skipped.
     */
    public static class Request {
        private int id;
        private String agentId;
        private String templateTitle;
        private String templateContent;

        public void setId(int id) {
            this.id = id;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setTemplateTitle(String templateTitle) {
            this.templateTitle = templateTitle;
        }

        public void setTemplateContent(String templateContent) {
            this.templateContent = templateContent;
        }
    }
}
