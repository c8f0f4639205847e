/*
 * Pairs a failed upload record's int id with its type string, and exposes them through the
 * accessors getsId and setsId.
 */
package com.prisalin.agentapp.function.delivery.bean;

/**
 * 上传失败列表里重传的一条记录：记录编号和类型（arrive 入库，其余为签收）
 */
public class FailReloadBean {
    private int sId;
    private String type;

    public int getsId() {
        return sId;
    }

    public void setsId(int sId) {
        this.sId = sId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
