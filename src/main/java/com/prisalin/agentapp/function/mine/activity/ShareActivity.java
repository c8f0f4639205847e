/*
 * A screen that shows the share address and, on a button tap, hands a plain-text message to the
 * system share chooser. The subject and the body come from string resources, and SHARE_URL is
 * appended to the body text.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prisalin.agentapp.R;
import com.star.merchant.common.ui.activity.BaseActivity;

/**
 * 分享：把驿站助手的介绍与官网地址交给系统的分享面板，由用户选择发给谁
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    /** 官网，与“关于我们”打开的是同一页 */
    static final String SHARE_URL = "http://app.example:9966/index";

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_agent_share);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle("分享");
    }

    @Override
    protected void initView() {
        super.initView();
        TextView urlText = findViewById(R.id.tv_share_url);
        // Shows the same address on screen that onClick appends to the shared text, so both stay
        // in step through this single constant.
        urlText.setText(SHARE_URL);
        findViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_share) {
            // Builds an ACTION_SEND intent with a text/plain type. Any app that accepts plain text
            // can receive it.
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title));
            // The URL is simply concatenated onto the share_text resource. Any space or line break
            // between them has to come from that resource.
            send.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + SHARE_URL);
            // Wraps the intent in createChooser so the user picks the target app each time,
            // instead of a remembered default.
            startActivity(Intent.createChooser(send, getString(R.string.share_title)));
        }
    }
}
