/*
 * Read-only business part of a reply. A missing code reads 0, the same value as success, so check
 * result as well as code.
 */
package com.star.merchant.common.net;

/**
 * 应答 body 的公共部分：{result, code, message, data}
 * result 为业务结果，code 为业务码（0 成功，-5 短信余额不足等），data 的形状由各接口的 Res 决定
 */
public class ResultBody<D> {
    private boolean result;
    private int code;
    private String message;
    private D data;

    public boolean isResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public D getData() {
        return data;
    }
}
