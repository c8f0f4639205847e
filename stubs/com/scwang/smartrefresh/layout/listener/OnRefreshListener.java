// Stands in for SmartRefreshLayout's refresh callback (com.scwang.smartrefresh.layout.listener; not served).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
