/*
 * Callback for a paged complaint list: a state code, the records loaded so far, and whether more
 * pages remain.
 */
package com.prisalin.agentapp.function.complaints.callback;

import com.prisalin.agentapp.function.complaints.bean.ComplaintsBean;

import java.util.List;

/**
 * 投诉列表监听
 */
public interface OnComplaintsListListener {
    // 状态码 2：正常；3：第一页无数据；4：接口异常
    void showState(int sCode);

    void showComplaintsList(List<ComplaintsBean> complaintsListBeans);

    void showHasMore(boolean hasMore);
}
