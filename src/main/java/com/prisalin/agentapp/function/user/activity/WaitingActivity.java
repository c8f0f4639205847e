/*
 * Screen shown while registration is under review. Its single button calls UserNavigator.openLogin
 * and then finishes this screen, so it does not stay behind the login page.
 */
package com.prisalin.agentapp.function.user.activity;

import android.view.View;
import android.widget.Button;

import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;

/**
 * 注册审核中：登录时审核状态为 aduit_waitting，或注册第三步提交成功后进入；
 * 返回登录页并预填注册时的手机号
 */
public class WaitingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_waiting);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle(getResources().getString(R.string.title_waiting));
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The back-to-login button is the only interactive view; nothing else on the screen is
        // wired to clicks.
        Button backLogin = findViewById(R.id.btn_back_login);
        backLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back_login) {
            // The login screen is opened before finish, so the user lands on it rather than on
            // whatever was beneath this screen.
            UserNavigator.openLogin(this);
            finish();
        }
    }
}
