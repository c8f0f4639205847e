/*
 * Builds one dialog layout whose parts (icon, title, custom area, message and buttons) appear only
 * once a setter fills them. The many alias setters all route to a few core methods. Buttons go
 * through setButton, which also shows the button bar and decides whether the divider appears.
 * showDialog refuses to show over a finishing Activity. Callers configure the dialog with the
 * setters and then call showDialog or show.
 */
package com.star.merchant.common.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalin.agentapp.R;

/**
 * 通用的确认框：图标、标题、内容（文字或自定义 view）、左右两个按钮，都是设置了才显示。
 * 按钮的点击只回调设置的监听，由调用方决定是否关闭；没有监听时点击关闭对话框。
 * 也可以只放一个转圈的 view 和文字，当加载框用。
 */
public class ConfirmDialog extends Dialog {
    private ImageView iconView;
    private TextView titleView;
    private FrameLayout customLayout;
    private TextView messageView;
    private View lineView;
    private View buttonLayout;
    private TextView negativeButton;
    private View dividerView;
    private TextView positiveButton;

    public ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // super is called so the layout resource fills the whole dialog. The View overload of
        // setContentView is redefined below to fill only the custom area.
        super.setContentView(R.layout.dialog_confirm);
        if (getWindow() != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        iconView = findViewById(R.id.iv_dialog_icon);
        titleView = findViewById(R.id.tv_dialog_title);
        customLayout = findViewById(R.id.fl_dialog_custom);
        messageView = findViewById(R.id.tv_dialog_message);
        lineView = findViewById(R.id.v_dialog_line);
        buttonLayout = findViewById(R.id.ll_dialog_buttons);
        negativeButton = findViewById(R.id.tv_dialog_negative);
        dividerView = findViewById(R.id.v_dialog_divider);
        positiveButton = findViewById(R.id.tv_dialog_positive);
    }

    /**
     * 标题，为空时不显示
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // An empty or null title hides the title view, so setTitle("") is how to remove it.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    /**
     * 标题上方的图标
     */
    public void setIconRes(int resId) {
        iconView.setImageResource(resId);
        // Once shown, the icon has no call in this class that hides it again.
        iconView.setVisibility(View.VISIBLE);
    }

    /**
     * 内容文字，为空时不显示
     */
    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessageText(String message) {
        setMessage(message);
    }

    public void setContent(String message) {
        setMessage(message);
    }

    /**
     * 加载框的文字
     */
    public void setLoadingText(String text) {
        setMessage(text);
    }

    /**
     * 自定义内容放在标题和文字之间，标题和按钮保留
     */
    @Override
    public void setContentView(View view) {
        // Old custom content is always removed first, so a second call replaces the content
        // instead of stacking it. Passing null just clears and hides the area.
        customLayout.removeAllViews();
        if (view != null) {
            customLayout.addView(view);
        }
        customLayout.setVisibility(view == null ? View.GONE : View.VISIBLE);
    }

    public void setContent(View view) {
        setContentView(view);
    }

    public void setContentLayout(View view) {
        setContentView(view);
    }

    public void setCustomView(View view) {
        setContentView(view);
    }

    /**
     * 加载框转圈的 view
     */
    public void setIndicatorView(View view) {
        setContentView(view);
    }

    /**
     * 确定按钮（右边），文字为空时显示“确定”
     */
    public void setPositiveButton(String text, View.OnClickListener listener) {
        // An empty or null text falls back to the dialog_ok string, so this call can never leave
        // the label blank.
        setButton(positiveButton, TextUtils.isEmpty(text) ? getContext().getString(R.string.dialog_ok) : text, listener);
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
    }

    /**
     * 取消按钮（左边），文字为空时显示“取消”
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        // An empty or null text falls back to the dialog_cancel string.
        setButton(negativeButton, TextUtils.isEmpty(text) ? getContext().getString(R.string.dialog_cancel) : text, listener);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        setNegativeButton(text, listener);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        setNegativeButton(text, listener);
    }

    /**
     * Each call replaces the button's click handler. With a null listener the click dismisses the
     * dialog. With a non-null listener the listener is only called, and the dialog stays open
     * unless the listener closes it.
     */
    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        buttonLayout.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        // The divider shows only when both buttons are visible. After setPositiveButton alone it
        // stays gone; a later setNegativeButton turns it on.
        boolean both = negativeButton.getVisibility() == View.VISIBLE && positiveButton.getVisibility() == View.VISIBLE;
        dividerView.setVisibility(both ? View.VISIBLE : View.GONE);
    }

    /**
     * 确定按钮的文字颜色
     */
    public void setConfirmColor(int color) {
        positiveButton.setTextColor(color);
    }

    public void setColor(int color) {
        setConfirmColor(color);
    }

    public void setTextColor(int color) {
        setConfirmColor(color);
    }

    /**
     * 确定按钮的背景颜色
     */
    protected void setConfirmBackground(int color) {
        // This is protected, so only subclasses can reach it; MaterialDialog exposes it.
        positiveButton.setBackgroundColor(color);
    }

    /**
     * 点击外面是否关闭
     */
    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * 返回键是否关闭
     */
    public void setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setCancelEnabled(boolean cancelable) {
        setCancelable(cancelable);
    }

    /**
     * 界面已经关闭时不再显示
     */
    public void showDialog() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until it reaches an Activity or a context that is not a
        // wrapper.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        // Only a finishing Activity blocks showing. With a context that is not an Activity, show()
        // is still called.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        show();
    }

    public void display() {
        showDialog();
    }

    public void dismissDialog() {
        // The check makes closing an already-hidden dialog a no-op.
        if (isShowing()) {
            dismiss();
        }
    }

    public void close() {
        dismissDialog();
    }
}
