/*
 * Dialog that keeps its message in a field and copies it into the content view's text.
 */
package com.star.merchant.common.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prisalin.agentapp.R;

/**
 * 加载框：内容布局里 id 为 tv_loading_message 的文字显示 setMessage 设置的内容，
 * 先设置文字还是先设置布局都可以
 */
public class LoadingDialog extends Dialog {
    private String message;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        messageView = view.findViewById(R.id.tv_loading_message);
        // Reapplies a message set earlier; if the layout has no such id, messageView is null and
        // the text is only stored.
        setMessage(message);
    }
}
