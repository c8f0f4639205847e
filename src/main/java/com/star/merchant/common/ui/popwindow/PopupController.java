package com.star.merchant.common.ui.popwindow;

/**
 * 关于PopupWindow关闭的一些拦截操作。
 */
public interface PopupController {

    /**
     * 关闭前回调
     */
    boolean onBeforeDismiss();

    /**
     * 是否立即关闭
     */
    boolean callDismissAtOnce();
}
