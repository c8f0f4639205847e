/*
 * Hides the soft keyboard for a Window, using the focused view's token or, when nothing has focus,
 * the decor view's.
 */
package com.star.merchant.common.util2;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * 窗口的软键盘
 */
public class WindowInputUtils {

    /**
     * 收起窗口上的软键盘
     */
    public static void hideKeyboardFromWindow(Window window) {
        View view = window.getCurrentFocus();
        if (view == null) {
            // The decor view still gives a valid window token when no view in the window holds
            // focus.
            view = window.getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
