/*
 * Static screen: sets the about layout and a shared top bar titled "关于我们", with no further
 * behaviour.
 */
package com.star.merchant.mine;

import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
  @Override
  protected void initLayout() {
    super.initLayout();
    setContentView(R.layout.activity_about_star);
  }

  @Override
  protected void initTopBar() {
    super.initTopBar();
    setTopBarLayout(R.layout.common_top_bar);
    setTopTitle("关于我们");
  }

  @Override
  protected void initViews() {
    super.initViews();
  }
}
