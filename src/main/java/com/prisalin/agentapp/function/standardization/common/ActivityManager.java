/*
 * Static helpers that open the standardization screens. Each builds an explicit Intent for one
 * activity class, copies its arguments into extras under fixed string keys, and starts it from the
 * given Context. The helpers share no state. The receiving activities must read the same key names
 * with matching types: applyType is put as an int by the audit and submit helpers but as a String
 * by goToStoreApply.
 */
package com.prisalin.agentapp.function.standardization.common;

import android.content.Context;
import android.content.Intent;

import com.prisalin.agentapp.function.standardization.AuditStatusActivity;
import com.prisalin.agentapp.function.standardization.CooperationAgreementActivity;
import com.prisalin.agentapp.function.standardization.StandardSubmitActivity;
import com.prisalin.agentapp.function.standardization.StandardizationActivity;
import com.prisalin.agentapp.function.standardization.StoreApplyActivity;
import com.prisalin.agentapp.function.standardization.bean.StoreApplyBean;

public class ActivityManager {
    /**
     * Carries the same five extras as gotoSubmitSuccess plus agentHeadCode, so the status screen
     * receives one more value than the submit screen.
     */
    public static void gotoAuditStatus(Context context, String standardizationType, int applyType, String auditStatus, String applyAuditFailDesc, String checkAuditFailDesc, String agentHeadCode) {
        Intent intent = new Intent(context, AuditStatusActivity.class);
        intent.putExtra("standardizationType", standardizationType);
        intent.putExtra("applyType", applyType);
        intent.putExtra("auditStatus", auditStatus);
        intent.putExtra("applyAuditFailDesc", applyAuditFailDesc);
        intent.putExtra("checkAuditFailDesc", checkAuditFailDesc);
        intent.putExtra("agentHeadCode",agentHeadCode);
        context.startActivity(intent);
    }
    /**
     * Sends the same keys as gotoAuditStatus except agentHeadCode.
     */
    public static void gotoSubmitSuccess(Context context, String standardizationType, int applyType, String auditStatus, String applyAuditFailDesc, String checkAuditFailDesc) {
        Intent intent = new Intent(context, StandardSubmitActivity.class);
        intent.putExtra("standardizationType", standardizationType);
        intent.putExtra("applyType", applyType);
        intent.putExtra("auditStatus", auditStatus);
        intent.putExtra("applyAuditFailDesc", applyAuditFailDesc);
        intent.putExtra("checkAuditFailDesc", checkAuditFailDesc);
        context.startActivity(intent);
    }

    public static void goToStoreApply(Context context, String type) {
        Intent intent = new Intent(context, StoreApplyActivity.class);
        // Here applyType is a String extra, so the store-apply screen must fetch it as a String,
        // not as the int used by the audit helpers.
        intent.putExtra("applyType", type);
        context.startActivity(intent);
    }

    public static void goToStandardization(Context context) {
        // Takes no extras, so the screen starts from its own defaults.
        Intent intent = new Intent(context, StandardizationActivity.class);
        context.startActivity(intent);
    }

    public static void goToCooperationAgreement(Context context, StoreApplyBean applyBean) {
        Intent intent = new Intent(context, CooperationAgreementActivity.class);
        // The bean goes in as a single extra, which compiles only because StoreApplyBean matches a
        // Serializable or Parcelable putExtra overload.
        intent.putExtra("applyBean", applyBean);
        context.startActivity(intent);
    }
}
