// Stands in for SmartRefreshLayout's layout interface (com.scwang.smartrefresh.layout.api.RefreshLayout;
// the library is not served). Listeners receive it and end their refresh or load through it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Only the calls this app makes are declared; the library's interface has many more, such as
 * finishRefresh(int) with a delay.
 */
public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** The 1.0.x spelling of the load-more listener. */
    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    /** The 1.1.x spelling of the load-more listener. */
    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout setEnableLoadmore(boolean enable);

    /** Starts a refresh as a pull would: the header shows and the refresh listener runs. */
    boolean autoRefresh();

    /** Ends the running refresh: the header hides. */
    RefreshLayout finishRefresh();

    /** Ends the running load: the next end of the list may load again. */
    RefreshLayout finishLoadmore();
}
