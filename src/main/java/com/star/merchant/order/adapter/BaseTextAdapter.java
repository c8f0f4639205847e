/*
 * Shows a list of strings in a RecyclerView, one TextView row per string, and reports taps on a
 * row to an optional listener by position. Callers fill or clear the list through setDataList and
 * setEmpty, which change the adapter's own list and redraw every row; binding then reads that list
 * by position.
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
 * 文本列表adapter
 */
public class BaseTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 上下文
    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Adapter-owned list of rows; setDataList copies the caller's items into it, so later changes
     * to the caller's list do not show until setDataList is called again.
     */
    private List<String> texts = new ArrayList<>();

    private OnItemClickListener itemClickListener = null;

    public BaseTextAdapter(Context mContext, LayoutInflater mInflater) {
        this.mContext = mContext;
        this.mInflater = mInflater;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 初始化数据
     *
     * @param textTemp
     */
    public void setDataList(List<String> textTemp) {
        // Replaces rather than appends: old rows are dropped before the new ones are added, and
        // then every row is redrawn.
        if (!ListUtils.isEmpty(texts)) {
            texts.clear();
        }

        texts.addAll(textTemp);
        notifyDataSetChanged();
    }

    public void setEmpty() {
        texts.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View pendingView = mInflater.inflate(R.layout.item_text_adapter, parent, false);
        MyHolder myHolder = new MyHolder(pendingView);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.setStoreData(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(texts) ? 0 : texts.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private TextView tv_common;

        public MyHolder(View itemView) {
            super(itemView);
            tv_common = itemView.findViewById(R.id.tv_common);
        }

        /**
         * The click handler keeps the position given at bind time and reports it only when a
         * listener is set; with none set, taps do nothing.
         */
        public void setStoreData(final int position) {
            String content = texts.get(position);
            tv_common.setText(content);

            tv_common.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }

    }

    /**
     * 条目点击
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
