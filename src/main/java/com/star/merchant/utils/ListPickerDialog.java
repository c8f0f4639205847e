/*
 * Shows a bottom-sheet dialog built in code: a list of strings above a cancel row, full width at
 * the bottom of the screen. Tapping a row closes the dialog and then reports that row to the
 * listener. Tapping cancel or outside the dialog only closes it.
 */
package com.star.merchant.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 底部弹出的选择列表（如 拍照 / 相册），点一项即回调并关闭
 */
public class ListPickerDialog extends Dialog {

    /**
     * 选中某一项的回调
     */
    public interface OnChoiceListener {
        /**
         * position is the index into the items list given to the constructor.
         */
        void onChoice(AdapterView<?> parent, View view, int position, long id);
    }

    public ListPickerDialog(Activity activity, int themeResId, final OnChoiceListener listener, List<String> items) {
        super(activity, themeResId);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        ListView listView = new ListView(activity);
        // The adapter wraps the given list, so rows appear in list order.
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the callback, so a listener that opens another dialog or screen
                // does not leave this one showing.
                dismiss();
                // listener may be null, in which case a tap only closes the dialog.
                if (listener != null) {
                    listener.onChoice(parent, view, position, id);
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(16);
        // 14dp converted to pixels with the screen density, e.g. 42 px at density 3.
        int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // Touching outside closes the dialog just like the cancel row.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // If getWindow returns null, the dialog keeps the theme's default position and width.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Makes the window span the full screen width instead of the width the theme sets.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }
}
