package com.yanzhenjie.recyclerview.drag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>
 * Listener when item state changed.
 * </p>
 */

public interface OnItemStateChangedListener {

    /**
     * On item status picked up and put down.
     *
     * @param viewHolder item ViewHolder.
     * @param actionState new action state of the item.
     */
    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

}
