/*
 * Holds a date string next to one ContentBean from the InformationQueryRes reply, so a single list
 * row has both. The setter stores the reference it is given, so later changes to that object show
 * here.
 */
package com.prisalin.agentapp.function.delivery.bean;

import com.prisalin.agentapp.function.delivery.net.InformationQueryRes.Response.DataBean.ContentBean;

/**
 * 短信发送记录列表的一行：日期和该日的一条记录
 */
public class InformationBean {
    private String date;
    private ContentBean contentBean;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ContentBean getContentBean() {
        return contentBean;
    }

    public void setContentBean(ContentBean contentBean) {
        this.contentBean = contentBean;
    }
}
