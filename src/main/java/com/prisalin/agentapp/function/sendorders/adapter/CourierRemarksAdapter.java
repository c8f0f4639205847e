/*
 * Multi-select list of remark strings in which selectedList holds the positions of chosen rows,
 * and getView marks a row selected when its position is in the list. setSelectedState toggles one
 * position and redraws. setIsSelected forces a given state without redrawing, so the caller must
 * refresh the list.
 */
package com.prisalin.agentapp.function.sendorders.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.star.merchant.common.ui.adapter.MyBaseAdapter;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 寄件备注多选
 */
public class CourierRemarksAdapter extends MyBaseAdapter<String> {
    /**
     * Holds row positions, not strings; a position appears at most once because both methods check
     * contains before adding.
     */
    private List<Integer> selectedList = new ArrayList<>();

    public CourierRemarksAdapter(Context c) {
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
        tv_type.setSelected(selectedList.contains(position));

        return convertView;
    }

    /**
     * 改变item选中状态
     */
    public void setSelectedState(int index) {
        if (selectedList.contains(index)) {
            // Removes by the found slot k because List.remove(int) removes by position; for
            // example, with [3, 0], toggling 0 finds k=1 and leaves [3].
            for (int k = 0; k < selectedList.size(); k++)
                if (index == selectedList.get(k)) {
                    selectedList.remove(k);
                    break;
                }
        } else {
            selectedList.add(index);
        }
        this.notifyDataSetChanged();
    }

    public void setIsSelected(int indexString, boolean isSelected) {

        if (selectedList.contains(indexString) && !isSelected) {
            for (int k = 0; k < selectedList.size(); k++)
                if (indexString == selectedList.get(k)) {
                    selectedList.remove(k);
                    break;
                }
        }

        if (!selectedList.contains(indexString) && isSelected)
            selectedList.add(indexString);
    }
}
