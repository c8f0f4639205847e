/*
 * Shows a web page inside BaseHtmlActivity, taking its title and address from the launching
 * Intent. Both are read from the extras on each call, so a missing extra gives null. Back first
 * walks the page's own history before closing the screen.
 */
package com.prisalin.agentapp.function.main.activity;

import com.star.merchant.common.html.BaseHtmlActivity;
import com.prisalin.agentapp.R;

/**
 * 网页：服务条款、隐私政策等，extra title 为标题，url 为页面地址
 */
public class AdvertiseWebViewActivity extends BaseHtmlActivity {

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onBackPressed() {
        // 网页内有上一页时先回到上一页
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
