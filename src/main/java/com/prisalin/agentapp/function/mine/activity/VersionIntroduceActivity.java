/*
 * A screen that shows the app's current version name, formatted into a string resource.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.widget.TextView;

import com.prisalin.agentapp.R;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.PackageUtils;
import com.star.merchant.common.util2.StringUtils;

/**
 * 功能介绍：当前版本号与本版本的功能说明
 */
public class VersionIntroduceActivity extends BaseActivity {

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_version_introduce);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle("功能介绍");
    }

    @Override
    protected void initView() {
        super.initView();
        TextView versionView = findViewById(R.id.tv_version);
        // nullToEmpty makes an unavailable version name format as an empty value rather than the
        // text "null".
        versionView.setText(getResources().getString(
                R.string.text_about_us_current_version, StringUtils.nullToEmpty(PackageUtils.getVersionName())));
    }
}
