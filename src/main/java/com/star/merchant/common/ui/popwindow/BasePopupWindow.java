/*
 * Maps the older hook names onto BasePopup. onCreatePopupView, initAnimaView and initShowAnimation
 * each override the first link of a BasePopup chain, and showPopupWindow simply calls show(). The
 * dismiss view still comes from BasePopup's getClickToDismissView.
 */
package com.star.merchant.common.ui.popwindow;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/**
 * 从底部弹出的 PopupWindow 基类（旧的方法名）
 * 子类实现 onCreatePopupView、initAnimaView、getClickToDismissView、initShowAnimation，
 * 用 getTranslateAnimation 生成平移动画，showPopupWindow 显示。
 */
public abstract class BasePopupWindow extends com.star.merchant.common.ui.popup.BasePopup implements BasePopup {

    public BasePopupWindow(Context context) {
        super(context);
    }

    @Override
    public View createPopupView() {
        // createContentView and createView are skipped entirely, so overriding them in a subclass
        // of this class has no effect.
        return onCreatePopupView();
    }

    @Override
    public View getAnimaView() {
        return initAnimaView();
    }

    @Override
    protected Animation createShowAnimation() {
        return initShowAnimation();
    }

    /**
     * 显示动画
     */
    protected abstract Animation initShowAnimation();

    /**
     * 纵向平移的动画，见 createAnimation
     */
    protected Animation getTranslateAnimation(int fromY, int toY, int duration) {
        return createAnimation(fromY, toY, duration);
    }

    public void showPopupWindow() {
        show();
    }
}
