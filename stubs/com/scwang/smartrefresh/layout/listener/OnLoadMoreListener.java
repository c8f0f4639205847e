// Stands in for SmartRefreshLayout 1.1.x's load-more callback (com.scwang.smartrefresh.layout.listener;
// not served). The 1.0.x spelling OnLoadmoreListener is used too and stands beside it.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
