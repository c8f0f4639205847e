/*
 * Holds small shared helpers: a login check that sends the user to the login screen when no stored
 * user exists, opening the phone dialer with a number, and two ways to open a share dialog with a
 * title and link, one with an image and one with separate body text.
 */
package com.star.merchant.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.minovel.sharesdk.onekeyshare.OnekeyShare;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.login.StarLoginActivity;
import com.star.merchant.login.net.StarUserInfo;

public class CommonUtil {
    /**
     * 检查登录状态，未登录时跳转到登录页面
     *
     * @return 是否已登录
     */
    public static boolean checkLoginStatus(Context mContext) {
        // This starting value is always overwritten by one of the two branches below.
        boolean status = false;
        // Being logged in means only that SPManager returns a stored user; a null user counts as
        // logged out.
        StarUserInfo user = SPManager.getInstance().getStarUser();
        if (user == null) {
            // The login screen is started with no flags and is not waited on, so this returns
            // false at once and the caller must stop its own action; a non-Activity context would
            // need FLAG_ACTIVITY_NEW_TASK here.
            mContext.startActivity(new Intent(mContext, StarLoginActivity.class));
            status = false;
        } else {
            status = true;
        }
        return status;
    }

    /**
     * 拨打电话
     * @param phoneNum 电话号码
     */
    public static void callPhone(Context context, String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // the CALL_PHONE permission is not needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        context.startActivity(intent);
    }
    /**
     * 分享
     */
    public static void toShare(String share_title, String share_url, String share_image, Context context) {
        // The title is used both as the heading and as the share text, and share_url as both the
        // title link and the content link.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle(share_title);
        // 标题链接
        oks.setTitleUrl(share_url);
        // 分享文本
        oks.setText(share_title);
        // 图片的网络路径
        oks.setImageUrl(share_image);
        // 分享链接
        oks.setUrl(share_url);
        // 启动分享GUI
        oks.show(context);
    }

    /**
     * 分享链接（无图片）
     */
    public static void shareSimple(String share_title, String share_text, String share_url, Context context) {
        // Unlike toShare, this sets no image and takes body text separate from the title.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(share_title);
        oks.setTitleUrl(share_url);
        oks.setText(share_text);
        oks.setUrl(share_url);
        oks.show(context);
    }
}
