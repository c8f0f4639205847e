/*
 * Configures a WebView for the app's pages and decides where clicked links open. setupWebView
 * turns on JavaScript, storage, caching, zoom and geolocation, exposes a JsBridge to page scripts,
 * and installs the two client objects created in the constructor. loadUrl records the host of the
 * URL it loads, and the view client uses that host to send links to other hosts to the system
 * browser while keeping the rest inside the WebView.
 */
package com.star.merchant.common.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.star.merchant.common.html.JsBridge;
import com.star.merchant.common.util2.FileUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.StringUtils;

/**
 * WebView工具类
 */
public class WebViewHelper {
    private static final String TAG = "d";
    /**
     * The app cache and the geolocation database both live under the shared cache path from
     * FileUtils.
     */
    private static final String CACHE_DIR = FileUtils.getCachePath() + "webCache";
    private static final String LOCATION_DB_PATH = FileUtils.getCachePath() + "webLocationDatabase";

    /**
     * Created once per helper and reused by every WebView passed to setupWebView, so those views
     * also share the single host field.
     */
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    /** 页面自身的域名：只有它的链接在带 JsBridge 的 WebView 中打开 */
    private String host;

    public WebViewHelper() {
        webViewClient = new WebViewClientImpl();
        webChromeClient = new WebChromeClientImpl();
    }

    /**
     * 初始化设置WebView
     */
    public void setupWebView(Context context, WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCachePath(CACHE_DIR);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationDatabasePath(LOCATION_DB_PATH);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportZoom(true);
        // Page scripts reach the bridge under the name YDJavascript.
        webView.addJavascriptInterface(new JsBridge(context, webView), "YDJavascript");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * 加载url
     */
    public void loadUrl(WebView webView, String url) {
        if (webView == null || StringUtils.isEmpty(url)) {
            return;
        }
        // Recorded before loading so link clicks can be compared against it; a null view or empty
        // URL returns earlier and leaves the previous host in place.
        host = Uri.parse(url).getHost();
        webView.loadUrl(url);
    }

    public class WebViewClientImpl extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.info(TAG, "url loading : " + url);
            Uri target = Uri.parse(url);
            // startsWith http covers both http and https. Example: with the host recorded from a
            // page on host A, a link to host B opens in the browser, while links to host A, links
            // without a host and non-http schemes fall through to the WebView.
            if (url.startsWith("http") && target.getHost() != null && !target.getHost().equals(host)) {
                // 站外网页交给系统浏览器
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, target));
                return true;
            }
            view.loadUrl(url);
            // Returning true after loading it here stops the WebView from also handling the same
            // navigation.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.info(TAG, "page start : " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.info(TAG, "page finish: " + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public class WebChromeClientImpl extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // 允许获取地理位置
            callback.invoke(origin, true, false);
            // The last argument false means the grant is not remembered, so each new request from
            // an origin is answered here again.
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }
}
