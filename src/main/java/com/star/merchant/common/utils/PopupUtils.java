/*
 * Creates and controls a single PopupWindow and dims the host Activity's window through its alpha
 * attribute. initPopupWindow must run before the other popup methods, because they all use the
 * field it sets. disMiss restores full window alpha when the popup closes.
 */
package com.star.merchant.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

/**
 * des:点击弹出框和消失
 */

public class PopupUtils {

  private Window window;
  private PopupWindow popupWindow;

  @SuppressWarnings("deprecation")
  public PopupUtils(Context context) {
    WeakReference<Context> referenceContext = new WeakReference<>(context);
    if (referenceContext.get() != null) {
      // The context must be an Activity: it is cast to one to get the window that
      // setBackgroundAlpha changes.
      window = ((Activity) referenceContext.get()).getWindow();
    }
  }

  @SuppressLint("WrongConstant")
  public PopupWindow initPopupWindow(View view) {

    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    // A focusable popup takes key and touch focus, for example for an EditText inside it.
    popupWindow.setFocusable(true);

    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

    // Each setSoftInputMode call replaces the previous mode, so only ADJUST_RESIZE is in effect.
    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    ColorDrawable dw = new ColorDrawable(0xb0000000);
    // Gives the popup a translucent backing, which setBackgroundDrawable can replace later.
    popupWindow.setBackgroundDrawable(dw);

    return popupWindow;
  }

  private void setBackDismiss(View view) {
  }

  public void setBackgroundDrawable(Drawable drawable) {
    popupWindow.setBackgroundDrawable(drawable);
  }

  public void showAsDropDown(View view){
    popupWindow.showAsDropDown(view);
  }

  public void disMiss() {
    if (popupWindow.isShowing()) {
      // The listener is attached before dismiss(), so this dismissal already resets the alpha.
      popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
          setBackgroundAlpha(1f);
        }
      });
      popupWindow.dismiss();
    }
  }

  /**
   * 设置添加屏幕的背景透明度
   *
   * @param bgAlpha
   */
  public void setBackgroundAlpha(float bgAlpha) {
    if (window != null) {
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      // 1f is fully opaque; values below 1 fade the whole Activity window behind the popup.
      layoutParams.alpha = bgAlpha;
      window.setAttributes(layoutParams);
    }
  }

  public void setAnimation(int style) {
    popupWindow.setAnimationStyle(style);
  }
}
