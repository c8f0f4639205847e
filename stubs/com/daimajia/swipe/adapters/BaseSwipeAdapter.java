// Stands in for AndroidSwipeLayout's list adapter (com.daimajia.swipe.adapters.BaseSwipeAdapter; the served
// 1.2.0 is built on android.support): a BaseAdapter whose rows hold a SwipeLayout. generateView makes a
// row, fillValues binds it; a reused row starts closed; closeAllItems closes the open rows on screen.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeRows.LayoutIds {

    private ViewGroup list;

    @Override
    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        list = parent;
        View row = convertView;
        if (row == null) {
            row = generateView(position, parent);
        } else {
            // A reused row is always closed here, whereas the library's item manager keeps which
            // positions are open and puts the row back in that state.
            View layout = row.findViewById(getSwipeLayoutResourceId(position));
            if (layout instanceof SwipeLayout) {
                ((SwipeLayout) layout).close();
            }
        }
        fillValues(position, row);
        return row;
    }

    public void closeAllItems() {
        SwipeRows.closeAll(list, new SwipeRows.Positions() {
            @Override
            public int positionOf(View row) {
                return list instanceof AdapterView ? ((AdapterView<?>) list).getPositionForView(row) : -1;
            }
        }, this);
    }
}
