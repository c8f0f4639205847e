/*
 * Maps agent type strings to integer codes: getValueByType walks the constants in declaration
 * order, returns the value of the first one whose type StringUtils.allSameNonEmpty accepts
 * together with the input, and returns -1 when none does.
 */
package com.prisalin.agentapp.function.user.bean;

import com.star.merchant.common.util2.StringUtils;

/**
 * 加盟商类型枚举
 */
public enum AgentTypeEnum {
    /**小站*/
    XiaoZhan("XiaoZhan", 1),
    Yundaex("Yundaex", 2),
    ShenTong("ShenTong", 3);
    private String type;
    private int value;

    private AgentTypeEnum(String type, int value) {
        this.type = type;
        this.value = value;
    }

    public static int getValueByType(String type) {

        for(AgentTypeEnum val : AgentTypeEnum.values()) {

            if(StringUtils.allSameNonEmpty(type, val.type)) {
                return val.value;
            }
        }

        return -1;
    }
}
