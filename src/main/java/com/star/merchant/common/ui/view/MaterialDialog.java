/*
 * A ConfirmDialog with an input-oriented API. setView fills the custom area,
 * setPositiveButtonBackground reaches the protected background setter, and showWithInput opens the
 * dialog with the soft keyboard up.
 */
package com.star.merchant.common.ui.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * 确认框，多了输入框的用法：setView 放入输入的布局，showWithInput 显示时弹出键盘
 */
public class MaterialDialog extends ConfirmDialog {

    public MaterialDialog(Context context) {
        super(context);
    }

    public void setView(View view) {
        setContentView(view);
    }

    /**
     * 确定按钮的背景颜色
     */
    public void setPositiveButtonBackground(int color) {
        setConfirmBackground(color);
    }

    /**
     * 显示并弹出键盘
     */
    public void showWithInput() {
        if (getWindow() != null) {
            // Both window changes are made before show() so they apply when the window first
            // appears. Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's input field take the
            // keyboard.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        show();
    }
}
