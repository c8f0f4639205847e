package com.prisalin.agentapp.function.main.callback;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives drag-to-reorder and swipe events forwarded from the touch helper callback.
 */
public interface OnItemTouchCallbackListener {
    /**
     * 上下拖动交换事件
     * @param source 起始条目
     * @param target 目标条目
     */
    boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

    /**
     * 左右滑动回调事件
     * @param viewHolder
     * @param direction
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);
}
