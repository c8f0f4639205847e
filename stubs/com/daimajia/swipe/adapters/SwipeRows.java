// Part of the AndroidSwipeLayout stand-in (com.daimajia.swipe.adapters): closes the open swipe rows that a
// list shows, for the adapters' closeAllItems().
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;

final class SwipeRows {

    /** The id of a row's SwipeLayout, by the row's position. */
    interface LayoutIds {
        int getSwipeLayoutResourceId(int position);
    }

    /** A row's position in its list. */
    interface Positions {
        int positionOf(View row);
    }

    private SwipeRows() {
    }

    static void closeAll(ViewGroup list, Positions positions, LayoutIds ids) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int position = positions.positionOf(row);
            View layout = position < 0 ? null : row.findViewById(ids.getSwipeLayoutResourceId(position));
            if (layout instanceof SwipeLayout && ((SwipeLayout) layout).isOpen()) {
                ((SwipeLayout) layout).close();
            }
        }
    }
}
