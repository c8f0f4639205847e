/*
 * Robolectric tests of the about screen and its web page. The first checks the version text, that
 * the introduction and website entries start their activities, and that the web page loads the URL
 * passed to it. The second calls the page's WebViewClient with a same-site link and an outside
 * link. The third checks that sharing wraps an ACTION_SEND intent in a chooser.
 */
package com.prisalin.agentapp.function.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prisalin.agentapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 关于我们：显示当前版本，功能介绍与官网各开自己的页面，官网里的站外链接交给浏览器；分享把官网地址交给系统分享面板 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AboutUsActivityTest {

  @Test
  public void introduceAndWebsiteOpenTheirPages() {
    AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    // contains rather than equals, so any wording around the version number still passes.
    assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().contains("5.0.0"));

    about.findViewById(R.id.tv_introduce).performClick();
    Intent introduce = shadowOf(about).getNextStartedActivity();
    assertEquals(VersionIntroduceActivity.class.getName(), introduce.getComponent().getClassName());

    about.findViewById(R.id.tv_web).performClick();
    Intent web = shadowOf(about).getNextStartedActivity();
    assertEquals(PrisalinHtmlActivity.class.getName(), web.getComponent().getClassName());
    assertEquals("http://app.example:9966/index", web.getStringExtra("url"));

    // Building the page from the started intent checks that the URL is read from its extra and
    // loaded into the WebView.
    PrisalinHtmlActivity page = Robolectric.buildActivity(PrisalinHtmlActivity.class, web).setup().get();
    assertEquals("http://app.example:9966/index", shadowOf(page.webView).getLastLoadedUrl());
  }

  @Test
  public void aLinkToAnotherSiteOpensInTheBrowserNotInThePageWithTheBridge() {
    Intent web = new Intent().putExtra("url", "http://app.example:9966/index");
    PrisalinHtmlActivity page = Robolectric.buildActivity(PrisalinHtmlActivity.class, web).setup().get();
    WebViewClient client = shadowOf(page.webView).getWebViewClient();

    // A link on the same host and port loads inside the page and starts no activity.
    client.shouldOverrideUrlLoading(page.webView, "http://app.example:9966/news");
    assertEquals("http://app.example:9966/news", shadowOf(page.webView).getLastLoadedUrl());
    assertNull(shadowOf(page).getNextStartedActivity());

    // A link to another host leaves the last loaded URL unchanged and instead starts an
    // ACTION_VIEW intent carrying that URL.
    client.shouldOverrideUrlLoading(page.webView, "http://other.example/page");
    assertEquals("http://app.example:9966/news", shadowOf(page.webView).getLastLoadedUrl());
    Intent browser = shadowOf(page).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals("http://other.example/page", browser.getDataString());
  }

  @Test
  public void shareHandsTheSiteToTheSystemSheet() {
    ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
    share.findViewById(R.id.btn_share).performClick();
    Intent chooser = shadowOf(share).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The share intent travels inside the chooser as EXTRA_INTENT. Its text only has to end with
    // SHARE_URL, so wording may come before the address.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(ShareActivity.SHARE_URL));
  }
}
