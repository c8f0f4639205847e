package com.star.merchant.common.ui.popwindow;

import android.view.View;

/**
 * PopupWindow 的基础接口
 */
public interface BasePopup {

    /**
     * 创建PopupView
     * @return PopupView
     */
    View onCreatePopupView();


    /**
     * 用于PopupWindow位移动画view的初始化
     * @return 动画view
     */
    View initAnimaView();
}
