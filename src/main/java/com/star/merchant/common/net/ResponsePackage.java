/*
 * Mutable holder for one RPC reply. reqID matches it to a request, and the body is kept twice,
 * typed in param and as text in paramStr. The two are set independently.
 */
package com.star.merchant.common.net;

public class ResponsePackage {
    private int reqID;
    private long responseTime;
    private ResponseBean<?> param;
    private String paramStr;

    public String getParamStr() {
        return paramStr;
    }

    public void setParamStr(String paramStr) {
        this.paramStr = paramStr;
    }

    public int getReqID() {
        return reqID;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public ResponseBean<?> getParam() {
        return param;
    }

    public void setReqID(int reqID) {
        this.reqID = reqID;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public void setParam(ResponseBean<?> param) {
        this.param = param;
    }
}
