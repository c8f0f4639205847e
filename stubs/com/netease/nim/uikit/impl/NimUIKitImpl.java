// Stands in for the NetEase NIM UIKit's settings holder (see api/NimUIKit): the chat bubbles' art.
package com.netease.nim.uikit.impl;

import com.prisalin.agentapp.R;

public class NimUIKitImpl {

    public static class UIKitOptions {
        /** 收到的消息气泡 */
        public int messageLeftBackground = R.drawable.nim_message_item_left_selector;
        /** 发出的消息气泡 */
        public int messageRightBackground = R.drawable.nim_message_item_right_selector;
    }

    private static final UIKitOptions OPTIONS = new UIKitOptions();

    /**
     * Always the same default options, fixed at class load; in the kit they are the options passed
     * to its init, so an app's own bubble settings would not show here.
     */
    public static UIKitOptions getOptions() {
        return OPTIONS;
    }
}
