/*
 * Screen contract fed by ComplaintsPresenter: two counts, a state code, the accumulated complaint
 * list, and whether another page can be loaded.
 */
package com.prisalin.agentapp.function.complaints.mvp.complaintsList;

import com.star.merchant.common.mvp.IView;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsBean;

import java.util.List;

/**
 * 投诉View
 */
public interface ComplaintsView extends IView {

    void showIncreaseCount(int undealt, int overtime);

    // 状态码 2：正常；3：第一页无数据；4：接口异常
    void showState(int sCode);

    void showComplaintsList(List<ComplaintsBean> complaintsListBeans);

    void showHasMore(boolean hasMore);
}
