/*
 * Shows a page in a WebView that is built in code. The layout supplies a LinearLayout container,
 * and initViews fills it with a full-size WebView. onCreate then configures that view through
 * WebViewHelper and loads the URL that the subclass returns from getUrl. onDestroy tears the view
 * down.
 */
package com.star.merchant.common.html;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.star.merchant.common.helper.WebViewHelper;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;

/**
 * 承载WebView的HTML基Activity
 */
public abstract class BaseHtmlActivity extends BaseActivity {
     /** webView容器控件  */
    private LinearLayout htmlContainer;
    /** 页面的WebView */
    public WebView     webView;

    @Override
    protected void setupLayout() {
        super.setupLayout();
        setContentView(R.layout.activity_base_html);
    }

    @Override
    protected void initViews() {
        super.initViews();
        htmlContainer = (LinearLayout) findViewById(R.id.ll_html);
        // The WebView is created here instead of being declared in the layout, so webView stays
        // null until initViews runs.
        webView = new WebView(context);
        htmlContainer.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadContent uses webView, which only initViews assigns, so initViews must already have
        // run at this point.
        loadContent();
    }

    /**
     * 加载页面
     */
    protected void loadContent() {
        WebViewHelper webViewHelper = new WebViewHelper();
        // Setup runs even when there is no URL, so a subclass that returns a blank or "null" URL
        // still gets a configured, empty page.
        webViewHelper.setupWebView(context, webView);

        if (StringUtils.isEmpty(getUrl())) {
            return;
        }

        webViewHelper.loadUrl(webView, getUrl());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webView!=null){
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 获取该页面的URL
     */
    public abstract String getUrl();

}
