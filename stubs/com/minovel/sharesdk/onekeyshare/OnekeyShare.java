// Stands in for ShareSDK's one-key share panel (com.minovel.sharesdk.onekeyshare.OnekeyShare, the vendor's
// relocated OnekeyShare module; the share service can't be had here). It gathers what is to be shared and
// shows the panel of share targets; with no share service behind it, choosing a target sends nothing.
package com.minovel.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {

    /** The share targets the panel offers. */
    private static final String[] LABELS = {"微信好友", "微信朋友圈", "QQ", "QQ空间", "新浪微博"};

    private final Platform.ShareParams params = new Platform.ShareParams();

    /** Share through the web page, not the installed client's sign-in: the panel never signs in. */
    public void disableSSOWhenAuthorize() {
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

    /** Shows the panel; a tapped target closes it, with nothing sent. */
    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(LABELS, null)
                .setNegativeButton("取消", null)
                .show();
    }
}
