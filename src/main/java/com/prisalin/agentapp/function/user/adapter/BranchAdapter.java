/*
 * Lists branches in the same row layout as AssignAdapter, but reads the branch name and id instead
 * of the assignment ones, and passes a tapped row to its listener.
 */
package com.prisalin.agentapp.function.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.user.net.SearchBranchRes;

/**
 * <p>站点适配器</p>
 */

public class BranchAdapter extends ListItemAdapter<SearchBranchRes.Response.DataBean> {
    public void setListener(OnBranchSelectedListener listener) {
        this.listener = listener;
    }

    private OnBranchSelectedListener listener;

    public BranchAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        // A reused row view gets a new click listener on every bind, so the captured item matches
        // the shown position. The text is formed as name(id), so Main and 7 give Main(7).
        final SearchBranchRes.Response.DataBean item = getItem(position);
        TextView tvDot = (TextView) convertView.findViewById(R.id.tv_dot);
        tvDot.setText(item.getBranchName() + "(" + item.getBranchId() + ")");
        tvDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must have been called first, because the listener is invoked without
                // a check.
                listener.onBranchSelected(item);
            }
        });

        return convertView;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_dot_list;
    }

    public interface OnBranchSelectedListener {
        void onBranchSelected(SearchBranchRes.Response.DataBean branch);
    }
}
