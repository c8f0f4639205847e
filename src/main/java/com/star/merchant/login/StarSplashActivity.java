/*
 * Routes the user at startup: stored user info opens the home screen, otherwise the login screen
 * opens, and the splash then finishes so Back cannot return to it.
 */
package com.star.merchant.login;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

public class StarSplashActivity extends BaseActivity {

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_star_splash);
        jumpToNextPage();
    }

    private void jumpToNextPage() {
        if (UserPrefs.getStarUserInfo() != null){
            ActivityJumpUtil.jumpToHomeActivity(this);
        } else {
            ActivityJumpUtil.jumpToLoginActivity(this);
        }
        finish();
    }
}
