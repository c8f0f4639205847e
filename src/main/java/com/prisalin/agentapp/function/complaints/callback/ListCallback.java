/*
 * Reports list loading to the presenter: a numeric state, the accumulated rows, and whether more
 * pages exist.
 */
package com.prisalin.agentapp.function.complaints.callback;

import com.prisalin.agentapp.function.complaints.bean.ComplaintsBean;

import java.util.List;

public interface ListCallback {

    void onStateChanged(int state);

    void onListLoaded(List<ComplaintsBean> list);

    void onHasMore(boolean hasMore);

}
