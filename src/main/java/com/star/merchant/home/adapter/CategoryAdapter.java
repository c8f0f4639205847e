/*
 * Shows category names as single-choice items. One position is marked selected, and tapping
 * another row moves the mark, tells the OnCurrentListener and redraws the list. The selection
 * lives in selectedPosition, which setCategories sets and the row click handlers change.
 */
package com.star.merchant.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.home.net.GetCategoryResp;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<GetCategoryResp.DataBean.CategoryListBean> categories = new ArrayList<>();
    private int selectedPosition = 0;
    private OnCurrentListener listener = null;

    public CategoryAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not show until this is called again; selectedPosition is taken as given, with no range
     * check.
     */
    public void setCategories(List<GetCategoryResp.DataBean.CategoryListBean> categories, int selectedPosition) {
        if (!ListUtils.isEmpty(this.categories)) {
            this.categories.clear();
        }
        this.categories.addAll(categories);
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setOnCurrentListener(OnCurrentListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_category_service, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CategoryViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(categories) ? 0 : categories.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever it moves.
        return position;
    }

    public interface OnCurrentListener{
        void onSelected(int position);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public CategoryViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_category);
        }

        public void bind(final int position) {
            final GetCategoryResp.DataBean.CategoryListBean category = categories.get(position);
            if (category == null) {
                return;
            }

            // The selected state is set both ways because holders are recycled; a holder last
            // bound to the selected row would otherwise keep its selected look.
            if (selectedPosition == position) {
                nameView.setSelected(true);
            } else {
                nameView.setSelected(false);
            }
            nameView.setText(category.getName());
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing, so the listener fires
                    // only on a real change.
                    if (selectedPosition == position) {
                        return;
                    }
                    selectedPosition = position;

                    if (listener != null) {
                        listener.onSelected(position);
                    }

                    // Redraws every row so the old selection is cleared. For example, with row 0
                    // selected, tapping row 2 sets selectedPosition to 2 and calls onSelected(2),
                    // and the rebind unselects row 0.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
