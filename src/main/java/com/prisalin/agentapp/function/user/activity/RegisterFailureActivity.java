/*
 * Shows why a registration was rejected, using the 'memo' extra that
 * UserNavigator.openRegisterFailure puts in. It offers two exits: start registration again, or go
 * to login.
 */
package com.prisalin.agentapp.function.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;

public class RegisterFailureActivity extends BaseActivity implements View.OnClickListener {

    private TextView reasonText;
    private Button registerButton;
    private Button closeButton;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_register_failure);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
    }

    @Override
    protected void initView() {
        super.initView();
        registerButton = (Button) findViewById(R.id.btn_register);
        closeButton = (Button) findViewById(R.id.btn_close);
        reasonText = (TextView) findViewById(R.id.tv_failure_reason);
        registerButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        showFailureReason();
    }

    private void showFailureReason() {
        String reason = getIntent().getStringExtra("memo");
        // A missing or empty reason is replaced by a fixed placeholder, so the label never shows
        // null.
        reason = StringUtils.isEmpty(reason) ? "未填写原因" : reason;
        reasonText.setText("原因:  " + reason);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // Starts the account screen tagged 'register_failure' and finishes this one, so it
                // is not left under the new registration flow.
                UserNavigator.openRegisterAccount(this, "register_failure");
                finish();
                break;
            case R.id.btn_close:
                UserNavigator.openLogin(this);
                break;
            default:
                break;
        }
    }

    /**
     * Does not call super, so back does not simply close this screen; it routes to login like the
     * close button.
     */
    @Override
    public void onBackPressed() {
        UserNavigator.openLogin(this);
    }
}
