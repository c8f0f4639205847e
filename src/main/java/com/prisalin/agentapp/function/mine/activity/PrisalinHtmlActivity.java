/*
 * A web page screen that only sets its top bar and supplies the page address.
 */
package com.prisalin.agentapp.function.mine.activity;

import com.prisalin.agentapp.R;
import com.star.merchant.common.html.BaseHtmlActivity;

/**
 * 站内网页：打开 Intent 中 "url" 给出的页面（官网、微博、首页广告）
 */
public class PrisalinHtmlActivity extends BaseHtmlActivity {

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
    }

    @Override
    public String getUrl() {
        // Returns null when the Intent has no "url" extra.
        return getIntent().getStringExtra("url");
    }
}
