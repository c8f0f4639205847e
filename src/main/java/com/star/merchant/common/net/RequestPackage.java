/*
 * Mutable holder for one outgoing RPC call: a request id, a typed RequestBean body, an encryption
 * flag, a target URL and a text form of the content. Setters do no validation. toString prints all
 * five fields verbatim, body and content included.
 */
package com.star.merchant.common.net;

public class RequestPackage {
    //元素 ReqID是存放RPC请求报文头ReqID信息的标签
    private int reqID;
    //元素 Param 是存放RPC请求报文体信息的标签
    private RequestBean<?> param;
    //是否需要加密
    private boolean needSecurity;
    private String url;
    /**
     * Stored apart from param; nothing in this class keeps the two consistent.
     */
    private String reqContent;

    public int getReqID() {
        return reqID;
    }

    public void setReqID(int reqID) {
        this.reqID = reqID;
    }

    public RequestBean<?> getParam() {
        return param;
    }

    public void setParam(RequestBean<?> param) {
        this.param = param;
    }

    public boolean isNeedSecurity() {
        return needSecurity;
    }

    public void setNeedSecurity(boolean security) {
        this.needSecurity = security;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReqContent() {
        return reqContent;
    }

    public void setReqContent(String reqContent) {
        this.reqContent = reqContent;
    }

    @Override
    public String toString() {
        return "RequestPackage{" +
                "reqID=" + reqID +
                ", param=" + param +
                ", needSecurity=" + needSecurity +
                ", url='" + url + '\'' +
                ", reqContent='" + reqContent + '\'' +
                '}';
    }
}
