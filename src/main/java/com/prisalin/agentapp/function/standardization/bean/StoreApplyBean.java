/*
 * Serializable holder for a store application, so it can be carried inside an Intent from one
 * screen to the next. It keeps the application type and the store's coordinates as plain strings.
 */
package com.prisalin.agentapp.function.standardization.bean;

import java.io.Serializable;

/**
 * 门店申请的内容，经 Intent（"applyBean"）交给合作协议页提交
 * applyType 为 standard_apply（标准化申请）或合作申请；坐标为门店定位
 */
public class StoreApplyBean implements Serializable {
    private String applyType;
    /**
     * The coordinates are stored as text, so any conversion to numbers happens wherever they are
     * read.
     */
    private String agentLatitude;
    private String agentLongitude;

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getAgentLatitude() {
        return agentLatitude;
    }

    public void setAgentLatitude(String agentLatitude) {
        this.agentLatitude = agentLatitude;
    }

    public String getAgentLongitude() {
        return agentLongitude;
    }

    public void setAgentLongitude(String agentLongitude) {
        this.agentLongitude = agentLongitude;
    }
}
