/*
 * Builds explicit Intents for the four screens of the standardization flow and starts them from
 * the given Context. Each method stands alone and keeps no state; data travels only as Intent
 * extras, so the key strings written here must match the keys the target screens read. The
 * audit-status and submit screens receive the same five shared extras, and the audit-status screen
 * also gets agentHeadCode.
 */
package com.prisalin.agentapp.function.standardization.helper;

import android.content.Context;
import android.content.Intent;

import com.prisalin.agentapp.function.standardization.AuditStatusActivity;
import com.prisalin.agentapp.function.standardization.StandardSubmitActivity;
import com.prisalin.agentapp.function.standardization.StandardizationActivity;
import com.prisalin.agentapp.function.standardization.StoreApplyActivity;

/**
 * 代理从业标准化页面跳转
 */
public class StandardizationNavigator {

    /**
     * 进入审核状态页面
     * @param queryType   标准化类型
     * @param applyType   申请类型
     * @param auditStatus 审核状态
     */
    public static void startAuditStatus(Context context, String queryType, int applyType,
                                        String auditStatus, String applyAuditFailDesc,
                                        String checkAuditFailDesc, String agentHeadCode) {
        Intent intent = new Intent(context, AuditStatusActivity.class);
        // The query type is stored under the key standardizationType, not queryType, so the
        // receiving screen must read that key.
        intent.putExtra("standardizationType", queryType);
        intent.putExtra("applyType", applyType);
        intent.putExtra("auditStatus", auditStatus);
        intent.putExtra("applyAuditFailDesc", applyAuditFailDesc);
        intent.putExtra("checkAuditFailDesc", checkAuditFailDesc);
        intent.putExtra("agentHeadCode", agentHeadCode);
        context.startActivity(intent);
    }

    /**
     * 进入上传标准化页面
     */
    public static void startStandardSubmit(Context context, String queryType, int applyType,
                                           String auditStatus, String applyAuditFailDesc,
                                           String checkAuditFailDesc) {
        Intent intent = new Intent(context, StandardSubmitActivity.class);
        intent.putExtra("standardizationType", queryType);
        intent.putExtra("applyType", applyType);
        intent.putExtra("auditStatus", auditStatus);
        intent.putExtra("applyAuditFailDesc", applyAuditFailDesc);
        intent.putExtra("checkAuditFailDesc", checkAuditFailDesc);
        context.startActivity(intent);
    }

    /**
     * 进入门店申请页面
     */
    public static void startStoreApply(Context context, String applyType) {
        Intent intent = new Intent(context, StoreApplyActivity.class);
        // Unlike the other methods, applyType is put here as a String extra, so the store-apply
        // screen has to read it as a string; an int lookup would return its default value.
        intent.putExtra("applyType", applyType);
        context.startActivity(intent);
    }

    /**
     * 进入标准化页面
     */
    public static void startStandardization(Context context) {
        // No extras are passed, so the screen starts with nothing from the caller.
        Intent intent = new Intent(context, StandardizationActivity.class);
        context.startActivity(intent);
    }

}
