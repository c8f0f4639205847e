package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.h;

public interface c {
    /**
     * Callback fired once a refresh is triggered; it receives the layout that started it.
     */
    void onRefresh(h refreshLayout);
}
