/*
 * Shows search-history strings as tappable rows in a RecyclerView and reports taps through
 * OnCategoryClickListener. The record list is replaced or cleared as a whole, each time followed
 * by a full refresh. Each row's holder reads its string by position, hides the label when the
 * string is empty, and wires a click that passes the string to the listener set through
 * setOnCurrentListener. The listener needs to be set before rows are tapped, since the click calls
 * it directly.
 */
package com.star.merchant.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;

    private List<String> records = new ArrayList<>();

    private int selectedIndex = 0;
    private OnCategoryClickListener categoryListener = null;

    public SearchRecordAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    /**
     * Copies the given strings into the held list rather than keeping the caller's list, then
     * refreshes every row.
     */
    public void replaceRecords(List<String> records) {
        if (!ListUtils.isEmpty(this.records)) {
            this.records.clear();
        }
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    public void setOnCurrentListener(OnCategoryClickListener listener) {
        this.categoryListener = listener;
    }

    public void clearRecords() {
        this.records.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int ViewType) {
        View view = inflater.inflate(R.layout.item_search_record, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        viewHolder.bindItem(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(records) ? 0 : records.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names a slot rather than a particular record.
        return position;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView categoryText;

        public CategoryViewHolder(View view) {
            super(view);
            categoryText = (TextView) view.findViewById(R.id.tv_category);
        }

        public void bindItem(int position) {
            String categoryName = records.get(position);
            // An empty string hides the label with GONE so the row takes no space; the VISIBLE
            // branch is needed because a recycled holder may have been hidden by an earlier empty
            // entry.
            if (StringUtils.isEmpty(categoryName)) {
                categoryText.setVisibility(View.GONE);
            } else {
                categoryText.setVisibility(View.VISIBLE);
                categoryText.setText(categoryName);
            }

            // A new click listener replaces the previous one on every bind, so a tap reports the
            // string the row shows now, not the one from its last position.
            categoryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    categoryListener.onCategoryClick(categoryName);
                }
            });
        }
    }

    public interface OnCategoryClickListener {
        /**
         * Receives the tapped record string exactly as it appears in the list.
         */
        void onCategoryClick(String categoryCode);
    }
}
