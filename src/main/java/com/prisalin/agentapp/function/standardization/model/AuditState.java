/*
 * Maps server audit-status codes to display text and a colour resource. It covers two parallel
 * sets: the information-audit states and the acceptance states, whose codes carry an _accept
 * suffix. Callers pass a raw code to one of the two lookups and get a constant back, never null,
 * with a not-applied state as the fallback.
 */
package com.prisalin.agentapp.function.standardization.model;

import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;

/**
 * <p>审核状态</p>
 */
public enum AuditState {
    NO_AUDIT("no_audit", "未申请审核", R.color.blue_1E79F5),    //信息审核未申请
    audit_waiting("audit_waiting", "申请审核中", R.color.yellow_FD7F19), //信息审核申请中
    audit_fail("audit_fail", "申请失败", R.color.red_02),  //信息审核申请失败
    audit_pass("audit_pass", "申请通过", R.color.green_078B10),


    /**
     * 标准化验收审核状态
     */
    NO_AUDIT_ACCEPT("no_audit_accept", "未申请验收", R.color.blue_1E79F5),    //验收未申请
    audit_waiting_ACCEPT("audit_waiting_accept", "验收审核中", R.color.yellow_FD7F19), //验收审核中
    audit_fail_ACCEPT("audit_fail_accept", "验收失败", R.color.red_02),  //验收失败
    audit_pass_ACCEPT("audit_pass_accept", "验收通过", R.color.green_078B10),

    ;

    private String auditState;            //审核状态
    private String auditText;             //审核状态文字描述
    private int auditTextColor;           //审核状态文字颜色


    AuditState(String auditState, String auditText, int auditTextColor) {
        this.auditState = auditState;
        this.auditText = auditText;
        this.auditTextColor = auditTextColor;
    }

    /**
     * Scans every constant, including the acceptance ones, so an input such as audit_pass_accept
     * returns audit_pass_ACCEPT. Empty or unmatched input gives NO_AUDIT.
     */
    public static AuditState getAuditByState(String auditState) {
        if (StringUtils.isEmpty(auditState)) return NO_AUDIT;
        for (AuditState type : AuditState.values()) {
            if (StringUtils.allSameNonEmpty(auditState, type.getAuditState())) {
                return type;
            }
        }
        return NO_AUDIT;
    }

    /**
     * Takes a base code and appends _accept before matching, so audit_fail becomes
     * audit_fail_accept and returns audit_fail_ACCEPT, and no_audit likewise maps to
     * NO_AUDIT_ACCEPT. Empty or unmatched input gives NO_AUDIT_ACCEPT.
     */
    public static AuditState getAcceptByState(String auditState) {
        if (StringUtils.isEmpty(auditState)) return NO_AUDIT_ACCEPT;
        for (AuditState type : AuditState.values()) {
            if (StringUtils.allSameNonEmpty(auditState+"_accept", type.getAuditState())) {
                return type;
            }
        }
        return NO_AUDIT_ACCEPT;
    }

    public String getAuditState() {
        return auditState;
    }

    /**
     * Each enum constant is a single shared instance, so these setters change the value that every
     * user of that constant sees for the rest of the process.
     */
    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public String getAuditText() {
        return auditText;
    }

    public void setAuditText(String auditText) {
        this.auditText = auditText;
    }

    public int getAuditTextColor() {
        return auditTextColor;
    }

    public void setAuditTextColor(int auditTextColor) {
        this.auditTextColor = auditTextColor;
    }

}
