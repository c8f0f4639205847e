/*
 * Flow layout for a RecyclerView. Each layout pass places every item from left to right and starts
 * a new row when the next item would cross the right padding edge; each row is as tall as its
 * tallest item. Auto-measure is on, so the RecyclerView sizes itself from the space these rows
 * take.
 */
package com.star.merchant.home.manager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自动换行的布局：子项从左到右排列，一行放不下时换到下一行（用于规格、标签等选择）
 */
public class AutoLineFeedLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each pass starts over: all attached views are scrapped, and every adapter item, not only
        // the visible ones, is fetched and laid out again.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // 当前行放不下时换行（每行至少放一个）
            if (x + width > right && x > left) {
                x = left;
                // Each new row starts below the tallest item of the row before, so shorter items
                // in a row stay top-aligned.
                y += lineHeight;
                lineHeight = 0;
            }
            // width and height include the margins, which layoutDecoratedWithMargins takes back
            // out when it places the view.
            layoutDecoratedWithMargins(child, x, y, x + width, y + height);
            x += width;
            lineHeight = Math.max(lineHeight, height);
        }
    }
}
