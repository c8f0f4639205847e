/*
 * Display side of the complaints list; the model's states reach showState as 2 after rows load, 3
 * for an empty first page, 4 on a failed response.
 */
package com.prisalin.agentapp.function.complaints.mvp.model;

import com.star.merchant.common.mvp.MvpView;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsBean;

import java.util.List;

public interface ComplaintsView extends MvpView {

    void showCount(int acceptCount, int complainCount);

    void showList(List<ComplaintsBean> dataList);

    void showHasMore(boolean hasMore);

    void showState(int state);
}
