/*
 * Generic request envelope. The common parameters travel as separate fields, while data carries
 * the typed payload for one action.
 */
package com.star.merchant.common.net;

/**
 * 请求基类：公共参数和业务数据 data
 * HttpCaller 只把 data 转成 json 发送，其余字段按顺序拼接在请求体里
 */
public class RequestBean<T> {
    // 业务action
    private String action;
    // 业务版本号
    private String version;
    // APP版本信息
    private String appver;
    // 签名方法
    private String sign_method;
    // 时间戳
    private long req_time;
    // 公共参数
    private String option;
    /**
     * Session token, sent with the other common fields rather than inside data.
     */
    private String token;
    // 业务数据
    private T data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getSign_method() {
        return sign_method;
    }

    public void setSign_method(String sign_method) {
        this.sign_method = sign_method;
    }

    /**
     * A long, so it reads 0 until it is set.
     */
    public long getReq_time() {
        return req_time;
    }

    public void setReq_time(long req_time) {
        this.req_time = req_time;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
