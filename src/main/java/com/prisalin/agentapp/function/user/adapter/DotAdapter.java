/*
 * List adapter that shows branch search results, one TextView per row, and hands a tapped row's
 * data object to a listener set by the owner. Rows use the item_dot_list layout returned by
 * setLayoutRes. Each bind looks up the text view, labels it and re-registers its click handler.
 * setClickListener must be called before any row is tapped, because the handler calls the listener
 * directly.
 */
package com.prisalin.agentapp.function.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.star.merchant.common.ui.adapter.MyBaseAdapter;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.user.net.SearchBranchRes;

public class DotAdapter extends MyBaseAdapter<SearchBranchRes.Response.DataBean> {

    private AddClickListerner listener;
    public void setClickListener(AddClickListerner clickListener) {
        listener = clickListener;
    }

    public DotAdapter(Context c) {
        super(c);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_dot_list;
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final SearchBranchRes.Response.DataBean dataBean = this.getItem(position);
        TextView tv_dot = (TextView) convertView.findViewById(R.id.tv_dot);
        // Example: branch name "East" with id "12" shows as "East(12)".
        tv_dot.setText(dataBean.getBranchName()+"("+dataBean.getBranchId()+")");
        // A new handler is attached on every bind, so a recycled row always reports the item at
        // its current position.
        tv_dot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The listener is read when the tap happens, not when the row is bound.
               listener.addClick(dataBean);
            }
        });
        return convertView;
    }

    public interface AddClickListerner {
        void addClick(SearchBranchRes.Response.DataBean dataBean);
    }
}
