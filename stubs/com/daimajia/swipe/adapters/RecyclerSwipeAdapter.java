// Stands in for AndroidSwipeLayout's RecyclerView adapter (com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
// the served 1.2.0 extends android.support's RecyclerView, this one androidx's): closeAllItems closes the
// open swipe rows that the RecyclerView shows.
package com.daimajia.swipe.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SwipeRows.LayoutIds {

    private RecyclerView recyclerView;

    @Override
    public abstract int getSwipeLayoutResourceId(int position);

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public void closeAllItems() {
        // The list is null before attaching and after detaching, and then nothing closes; the
        // library closes the layouts its item manager has recorded as shown.
        final RecyclerView list = recyclerView;
        SwipeRows.closeAll(list, new SwipeRows.Positions() {
            @Override
            public int positionOf(View row) {
                return list.getChildAdapterPosition(row);
            }
        }, this);
    }
}
