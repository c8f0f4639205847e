/*
 * Shows a list of strings in a spinner, putting each one into the tv_letter text view of an
 * item_spinner_letter row.
 */
package com.prisalin.agentapp.function.sendsms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.prisalin.agentapp.R;

public class LetterSpinnerAdapter extends ListItemAdapter<String> {
    public LetterSpinnerAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup viewGroup, ViewHolder viewHolder) {
        // Reads the string at this position from the inherited items list and returns the given
        // row view after setting its text.
        TextView letter = (TextView) view.findViewById(R.id.tv_letter);
        String s = items.get(position);
        letter.setText(s);
        return view;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_spinner_letter;
    }

}
