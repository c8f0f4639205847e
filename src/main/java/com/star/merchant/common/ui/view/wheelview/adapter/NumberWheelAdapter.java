/*
 * Supplies WheelView with centered 18sp text rows for each integer from minValue to maxValue
 * inclusive, and keeps a DataSetObservable for the observers WheelView registers.
 */
package com.star.merchant.common.ui.view.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisalin.agentapp.R;
import com.star.merchant.common.ui.view.wheelview.adapters.WheelViewAdapter;

/**
 * 数字滚轮的数据：从 minValue 到 maxValue（含）的整数
 */
public class NumberWheelAdapter implements WheelViewAdapter {
    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final DataSetObservable observable = new DataSetObservable();

    public NumberWheelAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // Example: 1 to 12 gives 12 items; a maxValue below minValue gives 0 instead of a negative
        // count.
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is a TextView; otherwise builds a new styled one.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
        // Index 0 maps to minValue, so with minValue 1, index 11 shows "12".
        textView.setText(String.valueOf(minValue + index));
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
        // Blank rows pad positions outside the range so the selected row can stay centered.
        textView.setText("");
        return textView;
    }

    private TextView createTextView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(context.getResources().getColor(R.color.dialog_title));
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // DataSetObservable rejects registering the same observer twice, which WheelView avoids by
        // unregistering from the old adapter first.
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
