// Stands in for SmartRefreshLayout's classic header (com.scwang.smartrefresh.layout.header.ClassicsHeader;
// not served): a line of text, "正在刷新...", in the accent colour, shown while a refresh runs.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // This text never changes, unlike the library's header, which switches its text with the
        // refresh state and shows an arrow and progress icon.
        setText("正在刷新...");
        setTextColor(Color.DKGRAY);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
    }

    /** Colour of the header's text. */
    public ClassicsHeader setAccentColor(int color) {
        setTextColor(color);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
