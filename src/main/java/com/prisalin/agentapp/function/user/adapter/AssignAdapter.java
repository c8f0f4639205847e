/*
 * Lists assignment points in a single-text-row layout and reports a tapped row to a listener set
 * by the owner.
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
 * <p>分拨门点适配器</p>
 */

public class AssignAdapter extends ListItemAdapter<SearchBranchRes.Response.DataBean> {
    public void setListener(OnAssignSelectedListener listener) {
        this.listener = listener;
    }

    private OnAssignSelectedListener listener;

    public AssignAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        // Each bind shows the name followed by its id in brackets, so name North and id 12 give
        // North(12). It also replaces the row's click listener, so a reused row reports the item
        // it now shows.
        final SearchBranchRes.Response.DataBean item = getItem(position);
        TextView tvDot = (TextView) convertView.findViewById(R.id.tv_dot);
        tvDot.setText(item.getAssignName() + "(" + item.getAssignId() + ")");
        tvDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must be called before any row is tapped, because the listener is
                // called directly.
                listener.onAssignSelected(item);
            }
        });

        return convertView;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_dot_list;
    }

    public interface OnAssignSelectedListener {
        void onAssignSelected(SearchBranchRes.Response.DataBean branch);
    }
}
