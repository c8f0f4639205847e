/*
 * Puts a drawable at the right end of a TextView at its intrinsic size, clearing the other
 * compound drawables.
 */
package com.star.merchant.common.util2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * 给文字右侧设置箭头图标（展开/收起）
 */
public class ArrowDrawableUtils {

    public static void setDrawableRight(Context context, TextView textView, int drawableId) {
        Drawable drawable = context.getResources().getDrawable(drawableId, context.getTheme());
        // setCompoundDrawables uses the bounds as given, so without them the icon would not show.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    public static void setRightDrawable(Context context, TextView textView, int drawableId) {
        setDrawableRight(context, textView, drawableId);
    }
}
