/*
 * Confirmation screen shown after a store application or acceptance is submitted. initView reads
 * the request's extras and picks one of four title strings from standardizationType and applyType.
 * That title serves both as the top-bar title and as the prefix of the two message lines. The back
 * button and the system back key both return to the standardization hub through
 * StandardizationNavigator.
 */
package com.prisalin.agentapp.function.standardization;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.standardization.helper.StandardizationNavigator;

/**
 * 门店信息申请提交页面
 */

public class StandardSubmitActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvStandardTitle, tvStandardText;
    private Button btnBack;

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

    private String checkAuditFailDesc;

    /**
     * Title picked in initView and reused as the prefix of the success headline and of the
     * explanatory text.
     */
    private String submitTitle;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_standard_submit);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        // A generic title is set first; initView replaces it when the Intent is present.
        setTopTitle(getString(R.string.store_standardization));
    }

    @Override
    protected void initView() {
        super.initView();
        tvStandardTitle = (TextView) findViewById(R.id.tv_standard_title);
        tvStandardText = (TextView) findViewById(R.id.tv_standard_text);
        btnBack = (Button) findViewById(R.id.btn_back);

        tvStandardTitle.setOnClickListener(this);
        tvStandardText.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // Without an Intent the page keeps the generic title and the layout's own texts.
        Intent intent = getIntent();
        if (null != intent) {
            standardizationType = intent.getStringExtra("standardizationType");
            // A missing applyType reads as 0, which selects the standard wording.
            applyType = intent.getIntExtra("applyType", 0);
            auditStatus = intent.getStringExtra("auditStatus");
            applyAuditFailDesc = intent.getStringExtra("applyAuditFailDesc");
            checkAuditFailDesc = intent.getStringExtra("checkAuditFailDesc");


            // Four cases: 'standard_apply' with 0 gives standard_apply, and with any other number
            // cooperation_apply; any other standardizationType gives standard_accept or
            // cooperation_accept by the same rule. For example, code 1 from the agreement page
            // shows cooperation_apply followed by standard_submit_success.
            if (StringUtils.allSameNonEmpty(standardizationType, "standard_apply")) {
                //标准化申请
                if (applyType == 0) {
                    submitTitle = getString(R.string.standard_apply);
                    setTopTitle(submitTitle);
                    tvStandardTitle.setText(submitTitle + getString(R.string.standard_submit_success));
                    tvStandardText.setText(submitTitle + getString(R.string.standard_submit_text));

                } else {
                    //合作法
                    submitTitle = getString(R.string.cooperation_apply);
                    setTopTitle(submitTitle);
                    tvStandardTitle.setText(submitTitle + getString(R.string.standard_submit_success));
                    tvStandardText.setText(submitTitle + getString(R.string.standard_submit_text));
                }
            } else {
                //标准化受理
                if (applyType == 0) {
                    //标准化
                    submitTitle = getString(R.string.standard_accept);
                    setTopTitle(submitTitle);
                    tvStandardTitle.setText(submitTitle + getString(R.string.standard_submit_success));
                    tvStandardText.setText(submitTitle + getString(R.string.standard_submit_text));
                } else {
                    //合作法
                    submitTitle = getString(R.string.cooperation_accept);
                    setTopTitle(submitTitle);
                    tvStandardTitle.setText(submitTitle + getString(R.string.standard_submit_success));
                    tvStandardText.setText(submitTitle + getString(R.string.standard_submit_text));
                }
            }
        }
    }

    /**
     * Only btn_back acts; clicks on the two text views reach the default branch and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                StandardizationNavigator.startStandardization(this);
                break;
            default:
                break;
        }
    }

    //点击返回键 回到标准化申请页面
    @Override
    public void onBackPressed() {
        // Overrides the back key without calling super and sends the user to the standardization
        // hub instead.
        StandardizationNavigator.startStandardization(this);
    }
}
