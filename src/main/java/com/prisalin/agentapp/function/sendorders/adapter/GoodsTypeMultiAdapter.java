/*
 * A multi-choice list of goods-type labels whose selected rows are kept as a list of positions.
 * Each row's label is marked selected when its position is in that list.
 */
package com.prisalin.agentapp.function.sendorders.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品类型列表多选适配器
 */
public class GoodsTypeMultiAdapter extends ListItemAdapter<String> {

    /**
     * Holds positions, not labels, so a selection refers to a row as it stands in items.
     */
    private List<Integer> selectedPositions = new ArrayList<Integer>();

    public GoodsTypeMultiAdapter(Context context) {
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
        name.setSelected(selectedPositions.contains(arg0));
        return convertView;
    }

    public void toggleSelection(int position) {
        if (selectedPositions.contains(position)) {
            // Searches by value and removes by index, because List<Integer>.remove(int) removes by
            // index, not by value. For [2, 5], toggling 5 finds index 1 and leaves [2].
            for (int i = 0; i < selectedPositions.size(); i++) {
                if (position == selectedPositions.get(i)) {
                    selectedPositions.remove(i);
                    break;
                }
            }
        } else {
            selectedPositions.add(position);
        }

        notifyDataSetChanged();
    }

    /**
     * Adds or removes one position without redrawing, so the caller must refresh the list itself.
     * Neither path adds a duplicate.
     */
    public void setSelected(int position, boolean isAdd) {
        if (selectedPositions.contains(position) && !isAdd) {
            for (int i = 0; i < selectedPositions.size(); i++) {
                if (position == selectedPositions.get(i)) {
                    selectedPositions.remove(i);
                    break;
                }
            }
        }
        if (!selectedPositions.contains(position) && isAdd) {
            selectedPositions.add(position);
        }
    }
}
