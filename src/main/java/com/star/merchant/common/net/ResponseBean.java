/*
 * Generic reply envelope with getters only, filled by direct field writes. An instance that was
 * never filled reads false, null, null, null.
 */
package com.star.merchant.common.net;

/**
 * 应答基类：{success, errorcode, msg, body}
 * success 为 false 表示请求本身出错（如 token 失效），业务结果在 body 里
 */
public class ResponseBean<T> {
    private boolean success;
    private String errorcode;
    private String msg;
    private T body;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public String getMsg() {
        return msg;
    }

    public T getBody() {
        return body;
    }
}
