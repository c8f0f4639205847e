/*
 * Measures a vertical list by measuring every adapter item, not only those on screen, so the
 * RecyclerView reports its full content height and can sit inside another scrolling container.
 * onMeasure takes each view from the Recycler, measures it with unlimited height, adds up the
 * heights, margins and padding, and returns the view to the Recycler. Placing the items is left to
 * LinearLayoutManager.
 */
package com.star.merchant.home.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 嵌在滚动布局里的竖直列表：高度不受限时量出全部子项，列表完整展开，由外层负责滚动
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Turning auto-measure off makes RecyclerView call the onMeasure override below instead of
        // measuring through a layout pass.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        // Children may be at most the parent's width minus horizontal padding, clamped at zero;
        // under an unspecified width they have no limit.
        int childWidthSpec = widthMode == View.MeasureSpec.UNSPECIFIED
                ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                : View.MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - getPaddingLeft() - getPaddingRight()), View.MeasureSpec.AT_MOST);
        int totalHeight = getPaddingTop() + getPaddingBottom();
        int maxWidth = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Height is measured against an unbounded spec, so wrap_content items report their
            // natural height and a fixed lp.height is kept as given.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, lp.height);
            child.measure(ViewGroup.getChildMeasureSpec(childWidthSpec, lp.leftMargin + lp.rightMargin, lp.width), childHeightSpec);
            totalHeight += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            // The measured view goes back to the Recycler so the following layout pass can reuse
            // it.
            recycler.recycleView(child);
        }
        // An exact width is taken as it is. Otherwise the widest child plus padding is used,
        // capped by an AT_MOST limit; e.g. AT_MOST 400 with a child fixed at 500 px gives 400.
        int width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : maxWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == View.MeasureSpec.AT_MOST) width = Math.min(width, widthSize);
        // Only an exact height spec overrides the total; under AT_MOST the full summed height is
        // reported even when it exceeds the limit.
        int height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : totalHeight;
        setMeasuredDimension(width, height);
    }
}
