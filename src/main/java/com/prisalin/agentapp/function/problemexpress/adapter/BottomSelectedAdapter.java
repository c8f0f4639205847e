/*
 * Draws a single-choice list whose items are either problem-type records, shown by their
 * description, or plain strings, shown trimmed. The row at selectedIndex is drawn in its selected
 * state.
 */
package com.prisalin.agentapp.function.problemexpress.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.star.merchant.common.ui.adapter.MyBaseAdapter;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.problemexpress.net.GetProblemTypeRes;

public class BottomSelectedAdapter<T> extends MyBaseAdapter<T> {

    /**
     * -1 means no row is selected. setSelectedIndex redraws every row, so the previous choice
     * loses its selected state.
     */
    private int selectedIndex = -1;

    public BottomSelectedAdapter(Context c) {
        super(c);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.layout_item_problem_type;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final T itemData = mList.get(position);
        final TextView textView = convertView.findViewById(R.id.tv_type);
        // This is set on every bind because row views are reused.
        textView.setSelected(position == selectedIndex);

        if (itemData instanceof GetProblemTypeRes.Response.DataBean) {
            textView.setText(((GetProblemTypeRes.Response.DataBean) itemData).getDesc());
        } else if (itemData instanceof String) {
            textView.setText(itemData.toString().trim());
        }

        return convertView;
    }


    public void setSelectedIndex(int index){
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }
}
