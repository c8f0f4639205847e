/*
 * Lists order states, each with a server code, a detail label and a group label that is empty for
 * the last six. Code and label lookups scan values() in declaration order and fall back to Excep,
 * while getDes falls back to an empty string. convertType then folds a detailed state into a
 * display state. Wait, Submitted and Accept become ToAccept; Assigned becomes ToReceive;
 * SubmitFail, Refused and Excep become Canceled; Got, Transit, Deliver and Signed become Finished.
 */
package com.star.merchant.common.config.enumeration;

import com.star.merchant.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public enum OrderStatus {
    Wait("wait", "入库中", "未接单"),
    /**
     * The code is spelled "submited", and only that exact text matches, so "submitted" resolves to
     * Excep.
     */
    Submitted("submited", "已下单", "未接单"),
    Accept("accept", "已接单", "未接单"),
    Assigned("assigned", "已分配", "已接单"),
    Canceled("cancel", "已取消", "已取消"),
    SubmitFail("subfail", "下单失败", "已取消"),
    Refused("refused", "已拒绝", "已取消"),
    PayArrive("payarrive", "到付", "已完成"),
    GetFail("getfail", "揽件失败", "已取消"),
    Got("got", "已揽件", "已完成"),
    Transit("transit", "运输中", "已完成"),
    Deliver("deliver", "派件中", "已完成"),
    Signed("signed", "已签收", "已完成"),
    /**
     * From here on the group label is empty. convertType returns the first five of these
     * unchanged, while Excep maps to Canceled.
     */
    ToAccept("toOrderReceive", "待接单", ""),
    ToReceive("toReceive", "待揽件", ""),
    ToPay("toPay", "待支付", ""),
    Payed("payed", "已支付", ""),
    Finished("finished", "已完成", ""),
    Excep("exception", "异常", "");
    private String mCode = "";
    private String mDes = "";
    private String mState = "";

    OrderStatus(String code, String des, String state) {
        mCode = code;
        mDes = des;
        mState = state;
    }

    public String getCode() {
        return mCode;
    }

    public String getDes() {
        return mDes;
    }

    public String getState() {
        return mState;
    }

    public static OrderStatus getTypeByCode(String code) {
        OrderStatus[] values = values();
        for (OrderStatus shoeType : values) {
            if (StringUtils.equals(shoeType.getCode(), code)) {
                return shoeType;
            }
        }
        // Unknown codes end here; for example getTypeByCode("xyz") gives Excep, which convertType
        // then turns into Canceled.
        return Excep;
    }

    public static OrderStatus getTypeByDes(String des) {
        OrderStatus[] values = values();
        for (OrderStatus shoeType : values) {
            if (StringUtils.equals(shoeType.getDes(), des)) {
                return shoeType;
            }
        }
        return Excep;
    }

    public static String getDes(String code) {
        OrderStatus[] values = values();
        for (OrderStatus shoeType : values) {
            if (StringUtils.equals(shoeType.getCode(), code)) {
                return shoeType.getDes();
            }
        }
        return "";
    }

    public static List<String> getDesList() {
        List<String> desList = new ArrayList<>();
        OrderStatus[] values = values();
        for (OrderStatus shoeType : values) {
            desList.add(shoeType.getDes());
        }
        return desList;
    }

    // 将详细状态归并为列表展示用的状态
    public static OrderStatus convertType(OrderStatus status) {
        // A null input becomes Excep, and so Canceled, instead of making the switch throw a
        // NullPointerException.
        if (status == null) {
            status = Excep;
        }
        switch (status) {
            case Wait:
                return ToAccept;
            case Submitted:
                return ToAccept;
            case Accept:
                return ToAccept;
            case Assigned:
                return ToReceive;
            case Canceled:
                return status;
            case SubmitFail:
                return Canceled;
            case Refused:
                return Canceled;
            // PayArrive and GetFail are not folded; each comes back as itself.
            case PayArrive:
                return status;
            case GetFail:
                return status;
            case Got:
                return Finished;
            case Transit:
                return Finished;
            case Deliver:
                return Finished;
            case Signed:
                return Finished;
            case ToAccept:
                return status;
            case ToReceive:
                return status;
            case ToPay:
                return status;
            case Payed:
                return status;
            case Finished:
                return status;
            case Excep:
                return Canceled;
        }
        // Each current constant has a returning case, so only a constant added without a case
        // reaches here, and it is returned unchanged. The compiler still needs this return.
        return status;
    }
}
