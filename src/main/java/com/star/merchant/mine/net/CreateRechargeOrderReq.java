/*
 * Asks to create a recharge order. It carries the identity, the money amount, the xingbi amount
 * and the recharge type. All values are strings, so numbers are formatted by the caller.
 */
package com.star.merchant.mine.net;

public class CreateRechargeOrderReq {
    private String user_id;
    private String token;
    /**
     * The money and xingbi fields are the same pair of quantities found in a GetRechargeInfoResp
     * ListBean, sent here as strings.
     */
    private String money;
    private String xingbi;
    private String type;  // 1 星币

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getXingbi() {
        return xingbi;
    }

    public void setXingbi(String xingbi) {
        this.xingbi = xingbi;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
