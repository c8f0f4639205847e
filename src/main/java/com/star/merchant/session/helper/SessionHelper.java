/*
 * Opens the NIM UI kit's one-to-one chat with the given account, using the context the kit already
 * holds.
 */
package com.star.merchant.session.helper;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * 会话帮助类：打开与某个云信账号的单聊
 */
public class SessionHelper {

    /**
     * @param account 对方账号
     * @param title   会话标题（单聊界面以对方的备注或昵称为标题）
     */
    public static void startSession(String account, String title) {
        NimUIKit.startP2PSession(NimUIKit.getContext(), account);
    }
}
