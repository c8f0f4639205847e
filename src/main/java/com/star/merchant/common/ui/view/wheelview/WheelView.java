/*
 * Implements a vertical picker that shows five rows as child views rebuilt from the adapter around
 * currentItem, with the centered row selected and fully opaque. Touch drags accumulate into
 * dragOffset and step currentItem one row per itemHeight pixels through setCurrentItem, which
 * clamps, rebuilds and fires onChanged; lifting or cancelling the touch fires onStopChanged.
 * Adapter data changes reach rebuildItems through the registered DataSetObserver.
 */
package com.star.merchant.common.ui.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.star.merchant.common.ui.view.wheelview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直显示当前项和上下各两项，当前项在中间并处于选中状态。
 * 上下拖动每过一项的高度就换一项（回调 onChanged），松手时回调 onStopChanged。
 */
public class WheelView extends LinearLayout {
    private static final int VISIBLE_ITEMS = 5;
    private static final int ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /**
     * Row height in pixels, fixed at construction; for example 40dp at density 3.0 gives 120 px.
     */
    private final int itemHeight;
    private float lastY;
    /**
     * Pixels dragged since the last step, positive when the finger moves up; each step subtracts
     * one whole row from it.
     */
    private float dragOffset;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        itemHeight = (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * 设置数据，当前项超出新的范围时取最后一项
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        // Unregistering from the previous adapter first stops it from triggering rebuilds, and
        // lets the same adapter be set again without a duplicate registration.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        int count = getItemsCount();
        // Clamps without notifying listeners; for example currentItem 9 with a new 5-item adapter
        // becomes 4, and an empty adapter gives 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项，超出范围时取边界；有变化时通知监听
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuildItems();
        // Listeners are iterated over a copy so one may add listeners during its callback.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void rebuildItems() {
        // Views are rebuilt from scratch each time and null is passed as convertView, so the
        // adapter creates fresh rows.
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = getItemsCount();
        int half = VISIBLE_ITEMS / 2;
        // With half = 2 and currentItem 0, indices -2 to 2 are built; -2 and -1 fall outside the
        // data and use the adapter's empty item, so the selection stays centered.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item = i >= 0 && i < count ? viewAdapter.getItem(i, null, this) : viewAdapter.getEmptyItem(null, this);
            if (item == null) {
                item = new View(getContext());
            }
            item.setSelected(i == currentItem);
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragOffset = 0;
                // Keeps parents such as scroll containers from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += lastY - event.getY();
                lastY = event.getY();
                // Example: itemHeight 120 and a 250 px upward drag advance two items and leave 10
                // px; stepping stops at the last or first item.
                while (dragOffset >= itemHeight && currentItem < getItemsCount() - 1) {
                    dragOffset -= itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                while (dragOffset <= -itemHeight && currentItem > 0) {
                    dragOffset += itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                    listener.onStopChanged(this, currentItem);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
