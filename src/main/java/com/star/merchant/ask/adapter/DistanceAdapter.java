/*
 * Shows distance strings as a single-choice list. index holds the chosen row, or -1 when no row is
 * chosen, and each bind marks only that row as selected. A tap first passes the row's text to
 * OnCurrentListener, then moves index there and redraws all rows so the old choice is cleared.
 * setPosition chooses a row from code without calling the listener.
 */
package com.star.merchant.ask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择距离adapter
 */
public class DistanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> recordList = new ArrayList<>();
    private int mCurrentIndex = 0;
    private OnCurrentListener onCurrentListener = null;
    /**
     * -1 means no row is selected; any value outside the list's range also selects nothing.
     */
    private int index = -1;

    public DistanceAdapter(Context context, LayoutInflater mInflater) {
        this.mContext = context;
        this.mInflater = mInflater;
    }

    /**
     * The value is not checked against the list size; for example, 2 selects the third row once
     * the list has at least three entries.
     */
    public void setPosition(int position) {
        index = position;
        notifyDataSetChanged();
    }

    /**
     * index is not reset here, so the same position stays selected in the new list.
     */
    public void setDistanceList(List<String> tempList) {
        if (!ListUtils.isEmpty(recordList)) {
            recordList.clear();
        }
        recordList.addAll(tempList);
        notifyDataSetChanged();
    }

    public void setOnCurrentListener(OnCurrentListener currentListener) {
        this.onCurrentListener = currentListener;
    }

    public void setEmpty() {
        recordList.clear();
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View pendingView = mInflater.inflate(R.layout.item_search_distance, parent, false);
        MyHolder myHolder = new MyHolder(pendingView);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.setStoreData(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(recordList) ? 0 : recordList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tv_distance;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_distance = itemView.findViewById(R.id.tv_distance);
        }


        public void setStoreData(int position) {
            // Both branches are needed because recycled views keep their earlier selected state.
            if (position == index) {
                tv_distance.setSelected(true);
            } else {
                tv_distance.setSelected(false);
            }
            String record = recordList.get(position);
            // Empty entries are hidden but still counted as rows and keep their positions.
            if (StringUtils.isEmpty(record)) {
                tv_distance.setVisibility(View.GONE);
            } else {
                tv_distance.setVisibility(View.VISIBLE);
                tv_distance.setText(record);
            }
            tv_distance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setOnCurrentListener must be called before any row is tapped, since the
                    // listener is called without a null check.
                    onCurrentListener.onIndex(record);
                    // For example, tapping row 1 while index is 3 reports row 1's text, sets index
                    // to 1, and the full redraw clears row 3.
                    index = position;
                    notifyDataSetChanged();
                }
            });

        }


    }

    /**
     * Gets the text of the tapped row, not its position.
     */
    public interface OnCurrentListener {
        void onIndex(String distance);
    }


}
