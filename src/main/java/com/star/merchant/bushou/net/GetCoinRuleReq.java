/*
 * Holds only a type string and, unlike the other requests here, has no user_id or token.
 */
package com.star.merchant.bushou.net;

/**
 * 星币规则请求
 */
public class GetCoinRuleReq {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
