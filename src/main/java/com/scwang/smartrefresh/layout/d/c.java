package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface c {
    /**
     * Callback fired once a refresh is triggered; it receives the layout that started it.
     */
    void onRefresh(RefreshLayout refreshLayout);
}
