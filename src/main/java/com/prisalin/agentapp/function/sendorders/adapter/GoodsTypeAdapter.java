/*
 * Single-select list of goods type strings in which selectedIndex holds the one chosen position,
 * with -1 meaning none, and getView highlights only that row.
 */
package com.prisalin.agentapp.function.sendorders.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.star.merchant.common.ui.adapter.MyBaseAdapter;
import com.prisalin.agentapp.R;

public class GoodsTypeAdapter extends MyBaseAdapter<String> {
    private int selectedIndex = -1;

    public GoodsTypeAdapter(Context c) {
        super(c);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.layout_item_goods_type;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
        tv_type.setText(mList.get(position));
        tv_type.setSelected(position == selectedIndex);

        return convertView;
    }

    /**
     * 改变item选中状态
     * @param selectedIndex
     */
    public void setSelectedIndex(int selectedIndex) {
        // Redrawing rebinds every row against this single value, which clears the old highlight; a
        // value outside the rows, such as -1, selects nothing.
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
