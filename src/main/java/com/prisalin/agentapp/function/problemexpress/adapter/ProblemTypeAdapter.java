/*
 * Generic single-choice list of problem types that accepts three item shapes. A GetProblemTypeRes
 * DataBean shows its desc, a String shows its trimmed text, and a Map shows its "lable_name"
 * value. selectedPosition marks at most one row as selected. Setting it redraws the list so only
 * the row at that index has the selected state, and -1 means none.
 */
package com.prisalin.agentapp.function.problemexpress.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.problemexpress.net.GetProblemTypeRes;

import java.util.Map;

public class ProblemTypeAdapter<T> extends ListItemAdapter<T> {
    /** 上次选择条目的Position */
    private int selectedPosition = -1;

    public ProblemTypeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.layout_item_problem_type;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        // Reads items directly by index, so there is no null-item check as in the other adapters.
        T item = items.get(position);

        TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);
        // Selection is applied on every bind, so recycled views lose the selected state when they
        // move to another position.
        tvType.setSelected(position == selectedPosition);

        if (item instanceof GetProblemTypeRes.Response.DataBean) {
            GetProblemTypeRes.Response.DataBean bean = (GetProblemTypeRes.Response.DataBean) item;
            tvType.setText(bean.getDesc());
        } else if (item instanceof String) {
            tvType.setText(item.toString().trim());
        } else if (item instanceof Map) {
            // Any other item type leaves the text as the recycled view had it.
            Map map = (Map) item;

            tvType.setText(String.valueOf(map.get("lable_name")));
        }

        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redrawing is required, because selection is only applied inside getItemView.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
