/*
 * A vertical LinearLayoutManager that refuses vertical scrolling, so vertical drags pass on to an
 * enclosing scroll container.
 */
package com.star.merchant.common.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 不能竖直滚动的列表布局，放在 ScrollView 里时由外层滚动
 */
public class NoVerticalScrollManager extends LinearLayoutManager {

    public NoVerticalScrollManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
