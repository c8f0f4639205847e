/*
 * Poster page that builds a share URL from the cached user's id and moves the title bar down below
 * the status bar. Its share icon passes that URL to CommonUtil.shareSimple, and its back button
 * finishes the activity. Views and click handlers are bound by ButterKnife.bind, which runs in
 * onCreate after super.onCreate returns.
 */
package com.star.merchant.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.utils.CommonUtil;
import com.prisalin.agentapp.R;

public class ShareActivity extends BaseActivity {

    @Bind(R.id.title_rl)
    RelativeLayout titleRl;

    private String shareUrl;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_share);
        // Built once, when the content is set up. A cached user must exist at this point, since
        // getUser_id is called directly on the result.
        shareUrl = "http://www.merchant-host.example:8080/app/bs/vip/invitationPoster?user_id=" + UserPrefs.getStarUserInfo().getUser_id();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
    }

    @Override
    protected void initView() {
        super.initView();
        // push the title bar below the status bar
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleRl.getLayoutParams();
        int statusBarHeight = getStatusBarHeight(this);
        // Only the top margin changes, set to the status bar height; the other margins are kept,
        // and the params object is changed in place.
        params.setMargins(params.leftMargin, statusBarHeight, params.rightMargin, params.bottomMargin);
    }

    @OnClick({R.id.back_ll, R.id.share_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.share_iv:
                // Shares a fixed title and description together with the per-user URL built in
                // initContentView.
                CommonUtil.shareSimple("企服星球", "助销海报", shareUrl, ShareActivity.this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
