/*
 * Typed response holding the title and content of the current template.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 当前短信模版：标题和内容
 */
public class GetCurrentTemplateRes extends ResponseBean<GetCurrentTemplateRes.Response> {

    public static class Response extends ResultBody<Response.DataBean> {

        /**
         * Only the title and content are read; the response carries no id or type for the
         * template.
         */
        public static class DataBean {
            private String templateTitle;
            private String templateContent;

            public String getTemplateTitle() {
                return templateTitle;
            }

            /**
             * Returned as stored; any substitution into the content happens elsewhere.
             */
            public String getTemplateContent() {
                return templateContent;
            }
        }
    }
}
