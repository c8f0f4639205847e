/*
 * A single-choice list of goods-type labels where at most one row, the one at selectedPosition, is
 * shown as selected.
 */
package com.prisalin.agentapp.function.sendorders.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.prisalin.agentapp.R;

/**
 * 物品类型列表单选适配器
 */
public class GoodsTypeSingleAdapter extends ListItemAdapter<String> {

    /**
     * -1 means no row is selected, because no row has that position.
     */
    private int selectedPosition = -1;

    public GoodsTypeSingleAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.layout_item_goods_type;
    }

    @Override
    protected View getItemView(int arg0, View convertView, ViewGroup arg2, ViewHolder holder) {
        TextView name = (TextView) convertView.findViewById(R.id.tv_type);
        name.setText(items.get(arg0));
        name.setSelected(selectedPosition == arg0);
        return convertView;
    }

    /**
     * Redraws at once, so the old row clears and the new one is marked. Any out-of-range value
     * leaves no row selected.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
