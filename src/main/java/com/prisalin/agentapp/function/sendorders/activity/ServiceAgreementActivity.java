/*
 * Shows the express service agreement: it sets its layout and the top bar with a fixed title.
 * initViews adds nothing beyond the base class.
 */
package com.prisalin.agentapp.function.sendorders.activity;

import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;

/** 服务协议 */
public class ServiceAgreementActivity extends BaseActivity {

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_service_agreement);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle("快递服务协议");
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

}
