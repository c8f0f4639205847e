/*
 * Base for bottom-anchored popups that fill the window. The constructor builds the content through
 * the createPopupView chain, sizes the window to match its parent, and makes the dismiss view
 * close it. show() finds the hosting Activity, anchors the popup to the bottom of its decor view,
 * and starts the show animation on the animation view, but only when both of those hooks return
 * non-null. Each hook is a chain in which every method delegates to the next, so a subclass can
 * override any one link and the chain still works.
 */
package com.star.merchant.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * 从底部弹出、铺满窗口的 PopupWindow 基类
 * 构造时就创建内容 view（子类随后即可找控件），显示时对动画 view 播放显示动画，
 * 点击“点击关闭”的 view（一般是半透明的空白处）时关闭。
 * <p>
 * 各个弹窗沿用了不同的方法名，同一件事的几个方法依次委托，子类重写其中任意一个即可：
 * 内容 createPopupView → createContentView → createView；
 * 动画 view getAnimaView → getPopupAnimaView → getAnimationView；
 * 点击关闭的 view getDismissView → getClickToDismissView；
 * 显示动画 createShowAnimation → createAnimation。
 */
public abstract class BasePopup extends PopupWindow {
    private final Context context;
    private final View popupView;

    public BasePopup(Context context) {
        super(context);
        this.context = context;
        // This runs inside the superclass constructor, so in an override the subclass's own field
        // initialisers have not run yet; the override must build its view only from the context
        // and locals.
        popupView = createPopupView();
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that outside touches and Back can dismiss the window.
        // The colour is fully transparent, so only the content view is seen.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The dismiss view is fetched only once, here. It must already exist inside the content
        // built above; a view the hook returns later is never wired.
        View dismissView = getDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public Context getContext() {
        return context;
    }

    // ---- 内容 ----

    public View createPopupView() {
        return createContentView();
    }

    public View createContentView() {
        return createView();
    }

    public View createView() {
        // By default there is no content. A subclass that overrides none of the three content
        // hooks gets an empty popup.
        return null;
    }

    // ---- 动画 view ----

    public View getAnimaView() {
        return getPopupAnimaView();
    }

    public View getPopupAnimaView() {
        return getAnimationView();
    }

    public View getAnimationView() {
        // Returning null means show() places the popup without any animation.
        return null;
    }

    // ---- 点击关闭的 view ----

    public View getDismissView() {
        return getClickToDismissView();
    }

    public View getClickToDismissView() {
        return null;
    }

    // ---- 显示动画 ----

    protected Animation createShowAnimation() {
        return createAnimation();
    }

    protected Animation createAnimation() {
        // Returning null skips the show animation, even when an animation view exists.
        return null;
    }

    /**
     * 纵向平移的动画
     *
     * @param fromY    起点（像素，正数在下方）
     * @param toY      终点
     * @param duration 时长（毫秒）
     */
    protected Animation createAnimation(int fromY, int toY, int duration) {
        // Only the Y values move the view. For example, createAnimation(800, 0, 300) slides the
        // view from 800 px below its place up to its place over 300 ms.
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(duration);
        return animation;
    }

    protected Animation buildAnimation(int fromY, int toY, int duration) {
        return createAnimation(fromY, toY, duration);
    }

    // ---- 显示、关闭 ----

    /**
     * 显示在所在界面的底部；界面已经关闭时不显示
     */
    public void show() {
        // The context is unwrapped so that a popup built from a wrapped Activity context still
        // finds its window.
        Activity activity = findActivity(context);
        // Returns quietly when there is no Activity (for example an application context), when the
        // Activity is finishing, or when the popup is already up. Repeated calls therefore never
        // restart the animation.
        if (activity == null || activity.isFinishing() || isShowing()) {
            return;
        }
        // The animation starts after showAtLocation, so the animated view is attached when it
        // runs.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View animaView = getAnimaView();
        Animation animation = createShowAnimation();
        if (animaView != null && animation != null) {
            animaView.startAnimation(animation);
        }
    }

    public void showDialog() {
        show();
    }

    public void showPopup() {
        show();
    }

    public boolean isDialogShowing() {
        return isShowing();
    }

    public boolean isPopupShowing() {
        return isShowing();
    }

    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }

    private static Activity findActivity(Context context) {
        // Follows getBaseContext links until it reaches an Activity. A context that is not a
        // wrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
