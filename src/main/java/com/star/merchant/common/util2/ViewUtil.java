/*
 * Detaches a view from its parent ViewGroup so it can be added to another layout, since adding a
 * view that already has a parent throws.
 */
package com.star.merchant.common.util2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * View 工具
 */
public class ViewUtil {

    /**
     * 把 view 从它的父布局中移除，以便重新添加到别的布局
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // Views with no parent, or with a parent that is not a ViewGroup, are left as they are.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
