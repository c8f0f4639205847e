/*
 * Maps numeric reminder codes to Android string resource ids for arrival reminders.
 */
package com.prisalin.agentapp.function.in_warehouse.enumeration;

import com.prisalin.agentapp.R;

/**
 * @desc: 到件提醒判断条件枚举
 */
public enum ArriveRemind {
    FIRST_ARRIVE(400, R.string.visit_arrive_user), VISIT_USER(401, R.string.first_arrive_user);;

    /**
     * code is the value matched by getMessageResByCode; messageRes is the string resource id
     * returned for it.
     */
    private int code;
    private int messageRes;

    ArriveRemind(int code, int messageRes) {
        this.code = code;
        this.messageRes = messageRes;
    }

    /**
     * @desc: 通过Code获取资源id
     *
     * @param code
     * @return
     */
    public static int getMessageResByCode(int code) {
        // Linear scan in which the first constant with a matching code wins; any unknown code,
        // such as 402, returns -1.
        ArriveRemind[] arriveReminds = values();
        if (arriveReminds != null && arriveReminds.length > 0) {
            for (ArriveRemind arriveRemind : arriveReminds) {
                if (arriveRemind.getCode() == code) {
                    return arriveRemind.getMessageRes();
                }
            }
            return -1;
        }
        return -1;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getMessageRes() {
        return messageRes;
    }

    public void setMessageRes(int messageRes) {
        this.messageRes = messageRes;
    }
}
