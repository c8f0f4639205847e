/*
 * Moves focus into an EditText and shows the soft keyboard, or clears that focus and hides the
 * keyboard; both paths go through the InputMethodManager system service.
 */
package com.star.merchant.common.util2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入框焦点与软键盘
 */
public class FocusUtils {

    /**
     * 输入框获得焦点并弹出软键盘
     */
    public static void focusAndShowKeyboard(EditText editText) {
        // Both focusable flags are set first, because requestFocus does nothing on a view that
        // cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 输入框失去焦点并收起软键盘
     */
    public static void unfocusAndHideKeyboard(EditText editText, Activity activity) {
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // After clearFocus, focus may pass to another view, so the token of whatever view now
        // holds focus is used, falling back to the EditText's own token.
        imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : editText.getWindowToken(), 0);
    }
}
