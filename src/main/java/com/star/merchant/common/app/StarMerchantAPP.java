/*
 * Application subclass that runs start-up setup in onCreate after the base class has finished its
 * own, so each later step can rely on what BaseApplication prepared. It also holds the invitation
 * code string.
 */
package com.star.merchant.common.app;

import com.netease.nim.uikit.api.NimUIKit;
import com.previewlibrary.ZoomMediaLoader;
import com.star.merchant.common.config.AppConfig;
import com.star.merchant.common.config.StoragePaths;
import com.star.merchant.common.ui.BaseApplication;

/**
 * 应用入口：两个程序共用
 */
public class StarMerchantAPP extends BaseApplication {
    /** 邀请码，注册和登录时带给服务器；没有邀请码时为空串 */
    private String invitationCode = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // HttpCaller 读取这里加载的服务器地址
        AppConfig.loadEnvironment();
        // 省市县地址库（AddressDatabase）放在这里初始化的目录下
        StoragePaths.init(this);
        // 大图预览通过 Glide 加载图片
        ZoomMediaLoader.getInstance().init(new GlideImageLoader());
        // 云信 UIKit：单聊、最近会话等界面用到应用上下文
        NimUIKit.init(this);
    }

    /**
     * Returns the stored code. It starts as an empty string, and nothing in this class assigns
     * null to it.
     */
    public String getInvitationCode() {
        return invitationCode;
    }
}
