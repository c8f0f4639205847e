/*
 * Typed response for one page of SMS templates, with paging values from PageData. Each row holds
 * ids, title, content and two int flags, status and enable.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.merchant.common.net.PageData;
import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

import java.io.Serializable;

/**
 * 短信模版分页列表
 */
public class SearchTemplatesRes extends ResponseBean<SearchTemplatesRes.Response> {

    public static class Response extends ResultBody<Response.DataBean> {

        public static class DataBean extends PageData<DataBean.RowsBean> {

            /**
             * Only the row implements Serializable, not the page, so a single template can travel
             * in an Intent extra or Bundle.
             */
            public static class RowsBean implements Serializable {
                /**
                 * id and agentId are ints here but strings in the delete and add requests, so
                 * callers convert between them.
                 */
                private int id;
                private int agentId;
                private String templateTitle;
                private String templateContent;
                /**
                 * status and enable are raw ints; this class gives them no meaning and does no
                 * checks.
                 */
                private int status;
                private int enable;

                public int getId() {
                    return id;
                }

                public int getAgentId() {
                    return agentId;
                }

                public String getTemplateTitle() {
                    return templateTitle;
                }

                public String getTemplateContent() {
                    return templateContent;
                }

                public int getStatus() {
                    return status;
                }

                public int getEnable() {
                    return enable;
                }
            }
        }
    }
}
