/*
 * Hub screen listing the store's standardization application and acceptance with their current
 * audit state. Each onResume asks StoreStandardNetManager.getStoreState through storeStateTask.
 * renderState stores the returned states, failure reasons, agent type and head code in fields,
 * then sets the text and colour of the two entries via AuditState. onClick uses those fields:
 * 'no_audit' starts a new application (through a prebuilt dialog) or acceptance, and any other
 * state opens the audit status page. Acceptance is refused until the application state is
 * 'audit_pass'.
 */
package com.prisalin.agentapp.function.standardization;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.standardization.helper.StandardizationNavigator;
import com.prisalin.agentapp.function.standardization.model.AuditState;
import com.prisalin.agentapp.function.standardization.net.StoreStateReq;
import com.prisalin.agentapp.function.standardization.net.StoreStateRes;
import com.prisalin.agentapp.function.standardization.net.manager.StoreStandardNetManager;

/**
 * 门店信息中心
 */

public class StandardizationActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvStandardApply, tvStandardCheck;

    /**
     * 标准化申请状态
     */
    private String applyAuditState;
    /**
     * 标准化受理状态
     */
    private String checkAuditState;

    /**
     * 标准化申请失败原因
     */
    private String applyAuditFailDesc;
    /**
     * 标准化受理失败原因
     */
    private String checkAuditFailDesc;

    /**
     * Starts empty and is overwritten only when the application state is 'audit_pass', so it is
     * passed to the audit page as "" until then and otherwise keeps its last value.
     */
    private String agentHeadCode = "";

    /**
     * Agent type from the server, forwarded as the applyType of the audit and accept pages.
     */
    private int agentType;

    /**
     * Built once in initView and reused for each new application; onClick rebuilds it if it is
     * null.
     */
    private Dialog applyDialog;

    /**
     * 查询门店标准化状态
     */
    private HttpTask storeStateTask = new HttpTask(this) {
        @Override
        public void onTrueMsg(Object result, Object bys) {
            handleStateResponse((StoreStateReq) result, (StoreStateRes) bys);
        }

        public void handleStateResponse(StoreStateReq request, StoreStateRes response) {
            StoreStateRes.Response body = response.getBody();
            // A missing body, a false result or missing data each end in a toast and leave the
            // earlier fields and texts unchanged.
            if (null == body) {
                ToastUtils.showMessage("接口异常");
                return;
            }

            StoreStateRes.Response.DataBean data = body.getData();
            if (!body.isResult() || null == data) {
                ToastUtils.showMessage(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            renderState(data);
        }
    };

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_standardization);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle(getString(R.string.store_standardization));
    }

    @Override
    protected void initView() {
        super.initView();
        tvStandardApply = (TextView) findViewById(R.id.tv_standardization_apply);
        tvStandardCheck = (TextView) findViewById(R.id.tv_standardization_check);
        tvStandardApply.setOnClickListener(this);
        tvStandardCheck.setOnClickListener(this);

        buildApplyDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so returning from the apply, submit or audit pages shows the
        // latest state.
        requestStoreState();
    }

    private void requestStoreState() {
        StoreStandardNetManager.getStoreState(storeStateTask);
    }

    private void renderState(StoreStateRes.Response.DataBean data) {
        if (null == data) return;
        applyAuditState = data.getApplyAuditState();
        checkAuditState = data.getCheckAuditState();
        applyAuditFailDesc = data.getApplyAuditFailDesc();
        checkAuditFailDesc = data.getCheckAuditFailDesc();
        agentType = data.getAgentType();
        // The head code is taken only from a passed application; a state such as 'audit_waiting'
        // leaves agentHeadCode as it was.
        if (StringUtils.allSameNonEmpty("audit_pass", applyAuditState)) {
            agentHeadCode = data.getAgentHeadCode();
        }
        // Application and acceptance states are mapped by separate AuditState lookups, each giving
        // display text and a colour resource.
        AuditState applyState = AuditState.getAuditByState(applyAuditState);
        AuditState checkState = AuditState.getAcceptByState(checkAuditState);

        tvStandardApply.setText(StringUtils.isEmpty(applyState.getAuditText()) ? "" : applyState.getAuditText());
        tvStandardApply.setTextColor(ContextCompat.getColor(this, applyState.getAuditTextColor()));

        tvStandardCheck.setText(StringUtils.isEmpty(checkState.getAuditText()) ? "" : checkState.getAuditText());
        tvStandardCheck.setTextColor(ContextCompat.getColor(this, checkState.getAuditTextColor()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // For the application entry, 'no_audit' opens the choice dialog. Any other state opens
            // the audit page as 'standard_apply', with applyAuditFailDesc in the fifth argument
            // and a blank check reason.
            case R.id.tv_standardization_apply:
                //标准化申请
                if (StringUtils.allSameNonEmpty("no_audit", applyAuditState)) {
                    //新申请
                    if (null == applyDialog)
                        buildApplyDialog();
                    applyDialog.show();
                } else {
                    // 审核中   进入审核中页面  （审核通过 获取门店编号）  审核不通过 进行再次申请
                    StandardizationNavigator.startAuditStatus(this, "standard_apply", agentType, applyAuditState, applyAuditFailDesc, "",agentHeadCode);
                }
                break;
            // Acceptance needs a passed application first. Then 'no_audit' opens
            // StoreAcceptActivity directly, and any other state opens the audit page as
            // 'standard_accept' with only checkAuditFailDesc and no head code.
            case R.id.tv_standardization_check:
                //标准化受理
                if (!StringUtils.allSameNonEmpty("audit_pass", applyAuditState)) {
                    //标准化申请未审核通过
                    ToastUtils.showMessage("请先进行门店标准化申请");
                    return;
                }
                if (StringUtils.allSameNonEmpty("no_audit", checkAuditState)) {
                    //新申请
                    navigateToAccept(agentType);
                } else {
                    //审核中 进入审核中页面 （审核通过） 审核不通过再次进行申请
                    StandardizationNavigator.startAuditStatus(this, "standard_accept", agentType, checkAuditState, "", checkAuditFailDesc,"");
                }
                break;
        }
    }

    /**
     * Dialog that cannot be cancelled by back or outside taps, offering a standard or cooperation
     * application; each choice cancels it before calling StandardizationNavigator.startStoreApply
     * with 'standard_apply' or 'cooperation_apply'.
     */
    private void buildApplyDialog() {
        applyDialog = new Dialog(this, R.style.SweetDialog);
        applyDialog.setContentView(R.layout.dialog_apply_standardization);
        applyDialog.setCancelable(false);
        applyDialog.setCanceledOnTouchOutside(false);


        ImageView ivClose = (ImageView) applyDialog.findViewById(R.id.iv_close);
        TextView tvStandardApply = (TextView) applyDialog.findViewById(R.id.tv_standard_apply);
        TextView tvCooperationApply = (TextView) applyDialog.findViewById(R.id.tv_cooperation_apply);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyDialog.cancel();
            }
        });

        tvStandardApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyDialog.cancel();
                //标准化新申请
                StandardizationNavigator.startStoreApply(StandardizationActivity.this, "standard_apply");
            }
        });

        tvCooperationApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyDialog.cancel();
                //合作法新申请
                StandardizationNavigator.startStoreApply(StandardizationActivity.this, "cooperation_apply");
            }
        });
    }

    /**
     * Passes the agent type under the 'applyType' extra, the same key AuditStatusActivity uses
     * when re-accepting.
     */
    private void navigateToAccept(int applyType) {
        //默认进入门店信息受理页面
        Intent intent = new Intent(StandardizationActivity.this, StoreAcceptActivity.class);
        intent.putExtra("applyType", applyType);
        startActivity(intent);
    }
}
