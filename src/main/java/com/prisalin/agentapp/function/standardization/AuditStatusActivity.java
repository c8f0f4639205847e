/*
 * Shows the audit outcome of a store standardization or cooperation request, taking branch details
 * from the stored user and request details from Intent extras. initView binds the views and
 * registers click handling. It then calls updateStatusView, which picks the page title and one of
 * three status layouts ('audit_waiting', 'audit_fail', 'audit_pass') for either the apply page
 * ('standard_apply') or the accept page (any other type). Last, it spins the status icon. The
 * re-apply button either offers a choice between a new standard or cooperation application, or
 * opens StoreAcceptActivity with the same applyType. Both the top-bar back icon and the system
 * back key go to the standardization hub through StandardizationNavigator.
 */
package com.prisalin.agentapp.function.standardization;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.standardization.helper.StandardizationNavigator;

/**
 * 标准化申请-审核结果
 */

public class AuditStatusActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views filled by updateStatusView; the audit branch taken decides which of tvHeaderCode,
     * tvAuditInfo2 and btnReaudit are visible.
     */
    private TextView tvBranchName, tvBranchId, tvHeaderCode, tvLabel, tvAuditStatus, tvAuditInfo, tvAuditInfo2;
    private ImageView ivLeft, ivAuditStatus,ivAuditStatus2;
    private Button btnReaudit;

    /**
     * 标准化类型：标准化申请、标准化受理
     */
    private String standardizationType;
    /**
     * 申请类型  0 标准化  1 合作
     */
    private int applyType;
    /**
     * 审核状态
     */
    private String auditStatus;

    /**
     * 申请审核失败原因
     */
    private String applyAuditFailDesc;

    /**
     * Failure reason of the acceptance (check) audit, shown only on the accept page's failure
     * branch; applyAuditFailDesc is its counterpart for the apply page.
     */
    private String checkAuditFailDesc;

    /**
     * Store head code, appended after the standard_head_code label when an application has passed.
     */
    private String agentHeadCode;


    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_audit_status);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
    }

    /**
     * The views must be looked up before updateStatusView writes to them, which is why it is
     * called last here, followed by the icon animation.
     */
    @Override
    protected void initView() {
        super.initView();
        tvBranchName = (TextView) findViewById(R.id.tv_branch_name);
        tvBranchId = (TextView) findViewById(R.id.tv_branch_id);
        tvHeaderCode = (TextView) findViewById(R.id.tv_header_code);
        tvLabel = (TextView) findViewById(R.id.tv_label);
        tvAuditStatus = (TextView) findViewById(R.id.tv_audit_status);
        tvAuditInfo = (TextView) findViewById(R.id.tv_audit_info);
        tvAuditInfo2 = (TextView) findViewById(R.id.tv_audit_info2);
        ivAuditStatus = (ImageView) findViewById(R.id.iv_audit_status);
        ivAuditStatus2 = (ImageView) findViewById(R.id.iv_audit_status2);
        btnReaudit = (Button) findViewById(R.id.btn_reaudit);
        ivLeft = (ImageView) findViewById(R.id.iv_left);

        btnReaudit.setOnClickListener(this);
        ivLeft.setOnClickListener(this);

        updateStatusView();
        startRotateAnimation();
    }

    /**
     * Fills the screen in two steps: branch name and id from the stored user, then title and
     * status block from the Intent extras. The extras are also kept in fields because onClick
     * later reads standardizationType and applyType.
     */
    private void updateStatusView() {
        UserInfo userInfo = UserPrefs.getUser();
        // With no stored user, the branch fields keep whatever the layout gives them.
        if (null != userInfo) {
            tvBranchName.setText(userInfo.branchName);
            tvBranchId.setText(userInfo.branchId);
        }

        Intent intent = getIntent();
        if (null != intent) {
            standardizationType = intent.getStringExtra("standardizationType");
            // A missing applyType extra reads as 0, so the page falls back to the standard
            // (non-cooperation) wording.
            applyType = intent.getIntExtra("applyType", 0);
            auditStatus = intent.getStringExtra("auditStatus");
            applyAuditFailDesc = intent.getStringExtra("applyAuditFailDesc");
            checkAuditFailDesc = intent.getStringExtra("checkAuditFailDesc");
            agentHeadCode = intent.getStringExtra("agentHeadCode");

            // The title comes from two switches: 'standard_apply' picks the apply strings and any
            // other standardizationType picks the accept strings; applyType 0 picks standard and
            // any other number picks cooperation. For example, 'standard_accept' with applyType 1
            // gives cooperation_accept.
            if (StringUtils.allSameNonEmpty(standardizationType, "standard_apply")) {
                if (applyType == 0) {
                    setTopTitle(getString(R.string.standard_apply));
                } else {
                    setTopTitle(getString(R.string.cooperation_apply));
                }
            } else {
                if (applyType == 0) {
                    setTopTitle(getString(R.string.standard_accept));
                } else {
                    setTopTitle(getString(R.string.cooperation_accept));
                }
            }

            //标准化申请页面
            if (StringUtils.allSameNonEmpty(standardizationType, "standard_apply")) {
                // Apply page: auditStatus selects the label text and background, both icons, the
                // info text, and which of the re-apply button, fail-reason line and head-code line
                // are visible.
                if (StringUtils.allSameNonEmpty(auditStatus, "audit_waiting")) {
                    /*
                        审核中
                     */
                    tvLabel.setText(getResources().getString(R.string.inaudit));
                    tvLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_leftradius_blue));
                    ivAuditStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.audit_loading));
                    ivAuditStatus2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_yangshi_loading));
                    tvAuditStatus.setText(getResources().getString(R.string.inaudit));

                    tvAuditInfo.setText(getResources().getString(R.string.audit_waiting_info));
                    // While waiting there is nothing to act on, so the re-apply button and the
                    // second info line are hidden.
                    btnReaudit.setVisibility(View.GONE);
                    tvAuditInfo2.setVisibility(View.GONE);
                    tvHeaderCode.setVisibility(View.GONE);
                } else if (StringUtils.allSameNonEmpty(auditStatus, "audit_fail")) {
            /*
                标准化申请 审核不通过
             */
                    tvLabel.setText(getResources().getString(R.string.audit_failure));
                    tvLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_leftradius_orenage));
                    ivAuditStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.audit_fail));
                    ivAuditStatus2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_yangshi_fail));
                    tvAuditStatus.setText(getResources().getString(R.string.audit_failure));

                    tvAuditInfo.setText(getResources().getString(R.string.fail_reason));
                    // A reason that StringUtils.isEmpty reports as empty is written as "" instead.
                    tvAuditInfo2.setText(StringUtils.isEmpty(applyAuditFailDesc) ? "" : applyAuditFailDesc);

                    // The same button is relabelled in each failure branch; onClick decides what
                    // it does from standardizationType, not from its text.
                    btnReaudit.setText(getResources().getString(R.string.reapply_standardization));
                    btnReaudit.setVisibility(View.VISIBLE);
                    tvAuditInfo2.setVisibility(View.VISIBLE);
                    tvHeaderCode.setVisibility(View.GONE);
                } else if (StringUtils.allSameNonEmpty(auditStatus, "audit_pass")) {
            /*
                标准化申请审核通过
             */
                    tvLabel.setText(getResources().getString(R.string.audit_pass));
                    tvLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_leftradius_green));
                    ivAuditStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.audit_pass));
                    ivAuditStatus2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_yangshi_success));
                    // On a pass the info text also depends on applyType: 0 uses the standard
                    // wording, any other value the cooperation wording.
                    if (applyType == 0) {
                        tvAuditInfo.setText(getResources().getString(R.string.audit_pass_standardinfo));
                    } else {
                        tvAuditInfo.setText(getResources().getString(R.string.audit_pass_cooperationinfo));
                    }
                    tvAuditStatus.setText(getResources().getString(R.string.audit_pass));

                    btnReaudit.setVisibility(View.GONE);
                    tvAuditInfo2.setVisibility(View.GONE);
                    tvHeaderCode.setVisibility(View.VISIBLE);
                    // Only the pass branch shows tvHeaderCode, with agentHeadCode appended
                    // directly after the standard_head_code label.
                    tvHeaderCode.setText(getResources().getString(R.string.standard_head_code) + agentHeadCode);
                } else {
                    // An auditStatus outside the three known values leaves the views as inflated
                    // and only shows a toast.
                    ToastUtils.showToast("未知错误");
                }
            } else if (StringUtils.allSameNonEmpty(auditStatus, "audit_waiting")) {
                /*
                    标准化受理 审核中
                 */
                tvLabel.setText(getResources().getString(R.string.in_cooperation));
                // Accept page branches cover the same three statuses but use the in_cooperation
                // and cooperation_* strings and checkAuditFailDesc instead of the apply texts.
                tvLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_leftradius_blue));
                ivAuditStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.audit_loading));
                ivAuditStatus2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_yangshi_loading));
                tvAuditStatus.setText(getResources().getString(R.string.in_cooperation));

                tvAuditInfo.setText(getResources().getString(R.string.in_cooperation_info));
                btnReaudit.setVisibility(View.GONE);
                tvAuditInfo2.setVisibility(View.GONE);
            } else if (StringUtils.allSameNonEmpty(auditStatus, "audit_fail")) {
                /*
                  标准化受理  审核不通过
            */
                tvLabel.setText(getResources().getString(R.string.cooperation_fail));
                tvLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_leftradius_orenage));
                ivAuditStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.audit_fail));
                ivAuditStatus2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_yangshi_fail));

                tvAuditInfo.setText(getResources().getString(R.string.fail_reason));
                tvAuditInfo2.setText(StringUtils.isEmpty(checkAuditFailDesc) ? "" : checkAuditFailDesc);
                tvAuditStatus.setText(getResources().getString(R.string.cooperation_fail));
                // Failure is the only accept state in which the button is shown, relabelled as
                // recooperation.
                btnReaudit.setText(getResources().getString(R.string.recooperation));
                btnReaudit.setVisibility(View.VISIBLE);
                tvAuditInfo2.setVisibility(View.VISIBLE);
            } else if (StringUtils.allSameNonEmpty(auditStatus, "audit_pass")) {
                /*
                    标准化受理 审核通过
                 */
                tvLabel.setText(getResources().getString(R.string.cooperation_pass));
                tvLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_leftradius_green));
                ivAuditStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.audit_pass));
                ivAuditStatus2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_yangshi_success));
                tvAuditInfo.setText(getResources().getString(R.string.cooperation_pass_info));
                tvAuditStatus.setText(getResources().getString(R.string.cooperation_pass));
                btnReaudit.setVisibility(View.GONE);
                tvAuditInfo2.setVisibility(View.GONE);
            } else {
                // An unknown status on the accept page is reported the same way, by toast only.
                ToastUtils.showToast("未知错误");
            }
        }
    }

    /**
     * Handles the top-bar back icon and the re-apply button; both depend on fields set in
     * updateStatusView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // The back icon goes to the standardization hub, matching onBackPressed.
                StandardizationNavigator.startStandardization(this);
                break;
            // Apply pages let the user choose again between a standard and a cooperation
            // application; accept pages reopen StoreAcceptActivity with the applyType this page
            // received.
            case R.id.btn_reaudit:
                //重新申请
                if (StringUtils.allSameNonEmpty(standardizationType, "standard_apply")) {
                    //标准化申请重新申请  弹框选择 标准化申请？合作法申请？
                    showReapplyDialog();
                } else {
                    //标准化受理重新受理(默认进入门店信息受理页面)
                    Intent intent = new Intent(AuditStatusActivity.this, StoreAcceptActivity.class);
                    intent.putExtra("applyType", applyType);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new dialog on each call that cannot be cancelled by back or outside taps; it closes
     * only through its three views, each of which cancels it first.
     */
    private void showReapplyDialog() {
        final Dialog dialog = new Dialog(this, R.style.SweetDialog);
        dialog.setContentView(R.layout.dialog_apply_standardization);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_close);
        TextView tvStandardApply = (TextView) dialog.findViewById(R.id.tv_standard_apply);
        TextView tvCooperationApply = (TextView) dialog.findViewById(R.id.tv_cooperation_apply);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        tvStandardApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before navigating so it is not left showing over this
                // activity.
                dialog.cancel();
                //标准化新申请
                StandardizationNavigator.startStoreApply(AuditStatusActivity.this,"standard_apply");
            }
        });

        tvCooperationApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                //合作法新申请
                StandardizationNavigator.startStoreApply(AuditStatusActivity.this,"cooperation_apply");
            }
        });
        dialog.show();
    }

    //点击返回键 回到标准化申请页面
    @Override
    public void onBackPressed() {
        // Overrides the system back key without calling super, sending the user to the
        // standardization hub through StandardizationNavigator instead.
        StandardizationNavigator.startStandardization(this);
    }

    /**
     * Spins ivAuditStatus from 0 to 360 degrees in 600 ms; a repeat count of 1 makes it play
     * twice, so two full turns over 1200 ms, then it stops.
     */
    private void startRotateAnimation() {
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(ivAuditStatus, "rotation", 0, 360);
        rotateAnim.setDuration(600);
        rotateAnim.setRepeatCount(1);
        rotateAnim.start();
    }
}
