/*
 * Holds only status, with a getter and no setter. No class here extends it.
 */
package com.star.merchant.mine.net;

/**
 * 商户接口应答的公共部分：{"status","message","data"}，status 为 10001 表示成功
 */
public class BaseRes {
    private String status;

    public String getStatus() {
        return status;
    }
}
