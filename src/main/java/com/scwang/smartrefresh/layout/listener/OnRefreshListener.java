/*
 * Single abstract method interface, so a lambda or method reference can serve as the refresh
 * callback.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    /**
     * Callback fired once a refresh is triggered; it receives the layout that started it.
     */
    void onRefresh(RefreshLayout refreshLayout);
}
