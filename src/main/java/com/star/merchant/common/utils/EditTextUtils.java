/*
 * Helpers for inserting text at an EditText's cursor and for showing or hiding its soft keyboard.
 */
package com.star.merchant.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * EditText工具类
 */

public class EditTextUtils {

    /**
     * 获取光标的位置
     *
     * @return cursorIndex
     */
    public static int getEditTextCursorIndex(EditText mEditText) {
        return mEditText.getSelectionStart();
    }

    /**
     * 根据光标的位置插入String
     */
    public static void insertTextByCursor(EditText mEditText, String mText) {
        // Text is inserted only into a focused field; null or empty text is also ignored.
        if (!mEditText.hasFocus()) {
            return;
        }

        if (TextUtils.isEmpty(mText)) {
            return;
        }

        Editable editable = mEditText.getText(); // 先获取Editext中的内容
        int start = getEditTextCursorIndex(mEditText);
        // Inserts at the selection start and leaves any selected text in place. For example, text
        // "ab" with the cursor at 1 becomes "axb" after inserting "x".
        editable.insert(start, mText); // 光标所在位置插入已输入的字符
    }

    /**
     * 　获取焦点并显示软键盘
     */
    public static void showSoftInputFromWindow(EditText editText) {
        // The view is made focusable first because requestFocus() does not give focus to a
        // non-focusable view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * 失去焦点并隐藏软键盘
     */
    public static void hideSoftInput(EditText editText, Activity context) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        InputMethodUtils.hideKeyboard(context);
    }
}
