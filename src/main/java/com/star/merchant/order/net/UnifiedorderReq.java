/*
 * Mutable request holder for four string values of an order call, each exposed through a plain
 * getter and setter with no checks, so any value never set stays null.
 */
package com.star.merchant.order.net;

public class UnifiedorderReq {

    /**
     * Accessors keep the underscored spelling of these fields, so order_id is read through
     * getOrder_id and written through setOrder_id.
     */
    private String order_id;
    private String deduction_id;
    private String openid;
    private String appip;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getDeduction_id() {
        return deduction_id;
    }

    public void setDeduction_id(String deduction_id) {
        this.deduction_id = deduction_id;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAppip() {
        return appip;
    }

    public void setAppip(String appip) {
        this.appip = appip;
    }

}
