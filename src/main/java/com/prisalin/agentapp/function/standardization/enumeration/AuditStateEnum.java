/*
 * Maps raw audit-state strings to a display label and a color resource across two phases:
 * application audit and acceptance audit. Each constant pairs a state key with its text and color.
 * getAuditByState matches the raw key directly. getAcceptByState appends "_accept" first, so one
 * raw value such as "audit_fail" can drive either phase. Empty or unknown input falls back to the
 * "not applied" constant of the requested phase.
 */
package com.prisalin.agentapp.function.standardization.enumeration;

import com.star.merchant.common.utils.StringUtils;
import com.prisalin.agentapp.R;

public enum AuditStateEnum {
    NO_AUDIT("no_audit", "未申请审核", R.color.blue_1E79F5),
    audit_waiting("audit_waiting", "申请审核中", R.color.yellow_FD7F19),
    audit_fail("audit_fail", "申请失败", R.color.red_02),
    audit_pass("audit_pass", "申请通过", R.color.green_078B10),

    NO_AUDIT_ACCEPT("no_audit_accept", "未申请验收", R.color.blue_1E79F5),
    audit_waiting_ACCEPT("audit_waiting_accept", "验收审核中", R.color.yellow_FD7F19),
    audit_fail_ACCEPT("audit_fail_accept", "验收失败", R.color.red_02),
    audit_pass_ACCEPT("audit_pass_accept", "验收通过", R.color.green_078B10);

    private String auditState;
    private String auditText;
    private int auditTextColor;

    AuditStateEnum(String auditState, String auditText, int auditTextColor) {
        this.auditState = auditState;
        this.auditText = auditText;
        this.auditTextColor = auditTextColor;
    }

    /**
     * Scans every constant in declaration order, including the acceptance ones, so
     * "audit_pass_accept" returns audit_pass_ACCEPT here too. Null, empty or unmatched keys return
     * NO_AUDIT.
     */
    public static AuditStateEnum getAuditByState(String auditState) {
        if (StringUtils.isEmpty(auditState)) {
            return NO_AUDIT;
        }
        AuditStateEnum[] auditStateEna = AuditStateEnum.values();
        for (AuditStateEnum auditStateEnum : auditStateEna) {
            if (StringUtils.equals(auditState, auditStateEnum.getAuditState())) {
                return auditStateEnum;
            }
        }
        return NO_AUDIT;
    }

    /**
     * Example: "audit_fail" becomes "audit_fail_accept" and yields audit_fail_ACCEPT, and
     * "no_audit" becomes "no_audit_accept" and yields NO_AUDIT_ACCEPT. Empty or unmatched input
     * returns NO_AUDIT_ACCEPT.
     */
    public static AuditStateEnum getAcceptByState(String auditState) {
        if (StringUtils.isEmpty(auditState)) {
            return NO_AUDIT_ACCEPT;
        }
        AuditStateEnum[] auditStateEna = AuditStateEnum.values();
        for (AuditStateEnum auditStateEnum : auditStateEna) {
            if (StringUtils.equals(auditState + "_accept", auditStateEnum.getAuditState())) {
                return auditStateEnum;
            }
        }
        return NO_AUDIT_ACCEPT;
    }

    public String getAuditState() {
        return auditState;
    }

    /**
     * The setters change a constant shared by the whole process, so every later lookup and display
     * sees the new value.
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
