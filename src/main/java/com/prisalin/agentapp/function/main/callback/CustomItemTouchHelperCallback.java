/*
 * Sets drag-only rules for ItemTouchHelper: getMovementFlags picks directions from the layout
 * manager type and passes 0 as the swipe flags. Moves and swipes are forwarded to the listener,
 * which does the actual reordering. Long-press drag is allowed only while the activity exists and
 * is not finishing.
 */
package com.prisalin.agentapp.function.main.callback;

import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 拖动排序的回调：网格里上下左右拖动，列表里上下拖动；不支持侧滑，事件交给 OnItemTouchCallbackListener
 */
public class CustomItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final OnItemTouchCallbackListener listener;
    private final Activity activity;

    public CustomItemTouchHelperCallback(OnItemTouchCallbackListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // With no listener this returns false, so ItemTouchHelper treats the move as not done and
        // the item stays where it was.
        return listener != null && listener.onMove(recyclerView, source, target);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) {
            listener.onSwiped(viewHolder, direction);
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A null activity also turns long-press drag off.
        return activity != null && !activity.isFinishing();
    }
}
