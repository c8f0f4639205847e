/*
 * Behaves exactly like ConfirmDialog under another name and adds nothing of its own.
 */
package com.star.merchant.common.ui.view;

import android.content.Context;

/**
 * 提示框：标题、文字和确定、取消两个按钮，用法同 ConfirmDialog
 */
public class CommonDialog extends ConfirmDialog {

    public CommonDialog(Context context) {
        super(context);
    }
}
