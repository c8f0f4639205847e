// Stands in for ShareSDK's one-key share panel (com.minovel.sharesdk.onekeyshare.OnekeyShare, the vendor's
// relocated OnekeyShare module; the share service can't be had here). It gathers what is to be shared and
// shows the panel of share targets; the chosen target (cn.sharesdk.framework.Platform) is handed the
// content, and, as that stand-in, sends nothing.
package com.minovel.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {

    /** The share targets the panel offers. */
    static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo"};
    private static final String[] LABELS = {"微信好友", "微信朋友圈", "QQ", "QQ空间", "新浪微博"};

    private final Platform.ShareParams params = new Platform.ShareParams();
    private boolean ssoDisabled;
    private Platform sharedTo;

    /** Share through the web page, not the installed client's sign-in. */
    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    /** Shows the panel; tapping a target shares the content to it. */
    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(LABELS, (dialog, which) -> sharedTo = new Platform(PLATFORMS[which]))
                .setNegativeButton("取消", null)
                .show();
    }
}
