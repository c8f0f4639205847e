/*
 * Shows the about-us screen: the app version, and tappable rows that open a feature introduction,
 * the official site, the official Weibo account and a hidden tap counter. All four rows share one
 * click handler that branches on the view id.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.FileUtils;
import com.star.merchant.common.util2.PackageUtils;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;

/**
 * 功能描述：关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TextView versionView;   //当前版本
    private TextView introduceView; //简介
    private TextView webView;   //官网
    private TextView weiboView; //微博
    private TextView copyDbView;
    /**
     * Counts taps on the copy-database row. It only ever goes up and is never reset while the
     * activity lives.
     */
    private int clickCount = 0;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle("关于我们");
    }

    @Override
    protected void initView() {
        super.initView();
        versionView = findViewById(R.id.tv_version);
        introduceView = findViewById(R.id.tv_introduce);
        webView = findViewById(R.id.tv_web);
        weiboView = findViewById(R.id.tv_weibo);
        copyDbView = findViewById(R.id.txt_copy_db);

        // nullToEmpty turns a missing version name into an empty string, so the format argument is
        // never null.
        versionView.setText(getResources().getString(
                R.string.text_about_us_current_version, StringUtils.nullToEmpty(PackageUtils.getVersionName())));
        introduceView.setOnClickListener(this);
        webView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        copyDbView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Built on every click but launched only by the site branch and the Weibo fallback branch.
        // Each of those puts a url extra on it for the in-app HTML page.
        Intent intent = new Intent(this, PrisalinHtmlActivity.class);
        switch (v.getId()) {
            case R.id.tv_introduce: //功能介绍
                startActivity(new Intent(this, VersionIntroduceActivity.class));
                break;
            case R.id.tv_web:   //官网
                intent.putExtra("url", "http://app.example:9966/index");
                startActivity(intent);
                break;
            case R.id.tv_weibo: //微博
                // When the Weibo app is present, the profile opens through a VIEW intent on its
                // custom scheme, wrapped in a chooser. Otherwise the web profile loads in the
                // in-app HTML page.
                if (PhoneUtils.isWeiboInstalled(this)) {
                    Intent mIntent = new Intent("android.intent.action.VIEW");
                    mIntent.setData(Uri.parse("sinaweibo://userinfo?uid=example_official"));
                    startActivity(Intent.createChooser(mIntent, "Weibo"));
                } else {
                    intent.putExtra("url", "http://weibo.com/example_official");
                    startActivity(intent);
                }
                break;
            case R.id.txt_copy_db:
                //第10次点击时，仅在debug/dev构建下复制数据库
                if (10 == clickCount && (StringUtils.allSameNonEmpty("release", "debug") || StringUtils.allSameNonEmpty("release", "dev"))){
                    FileUtils.copyDatabase();
                }
                // The toast shows the count before it is incremented. So the first tap shows 0,
                // and the check above only sees 10 on the eleventh tap.
                ToastUtils.showToast(String.valueOf(clickCount));
                clickCount++;
                break;
            default:
                break;
        }

    }
}
