/*
 * Wraps an ItemTouchHelper around one ItemTouchHelperImpl callback and keeps a reference to it.
 * The drag and swipe switches and the move, movement and state-change listeners set here all go
 * straight to the callback that the helper consults.
 */
package com.yanzhenjie.recyclerview.drag;

import androidx.recyclerview.widget.ItemTouchHelper;

public class DragTouchHelper extends ItemTouchHelper {

    private ItemTouchHelperImpl delegate;

    public DragTouchHelper() {
        this(new ItemTouchHelperImpl());
    }

    /**
     * The same object must go to super and into delegate, or the setters would change a callback
     * the helper never uses.
     */
    private DragTouchHelper(ItemTouchHelperImpl callback) {
        super(callback);
        this.delegate = callback;
    }

    public void setOnItemMoveListener(OnItemMoveListener onItemMoveListener) {
        delegate.setOnItemMoveListener(onItemMoveListener);
    }

    public void setOnItemMovementListener(OnItemMovementListener onItemMovementListener) {
        delegate.setOnItemMovementListener(onItemMovementListener);
    }

    public void setDragEnabled(boolean dragEnabled) {
        delegate.setDragEnabled(dragEnabled);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        delegate.setSwipeEnabled(swipeEnabled);
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener onItemStateChanged) {
        delegate.setOnItemStateChangedListener(onItemStateChanged);
    }

}
