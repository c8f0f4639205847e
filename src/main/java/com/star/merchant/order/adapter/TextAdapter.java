/*
 * Shows a list of plain strings, one TextView per row, and reports taps by row index through
 * OnItemClickListener. updateItems replaces the contents of the list and rebinds every row. Every
 * bind attaches a new click listener, so a recycled row reports its current index.
 */
package com.star.merchant.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用适配器
 */
public class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<String> items = new ArrayList<>();
    private OnItemClickListener itemClickListener = null;

    /**
     * 构造函数
     */
    public TextAdapter(Context ctx, LayoutInflater inflater) {
        this.context = ctx;
        this.inflater = inflater;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The caller's entries are copied into the adapter's own list, so later changes to the
     * caller's list are not shown until updateItems is called again.
     */
    public void updateItems(List<String> items) {
        if (!ListUtils.isEmpty(this.items)) {
            this.items.clear();
        }

        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_text_adapter, parent, false);
        return new TextViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    /**
     * The id is just the row index, so the same id means the same position, not the same string.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_common);
        }

        public void bind(final int position) {
            String text = items.get(position);
            textView.setText(text);
            // The listener captures the position at bind time. Clicks are ignored while no
            // OnItemClickListener is set.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }
}
