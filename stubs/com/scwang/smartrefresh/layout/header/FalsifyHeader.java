// Stands in for SmartRefreshLayout's empty header (com.scwang.smartrefresh.layout.header.FalsifyHeader;
// not served): a header that takes no room, so a refresh runs with nothing shown.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class FalsifyHeader extends View implements RefreshHeader {

    public FalsifyHeader(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
    }

    @Override
    public View getView() {
        return this;
    }
}
