/*
 * Screen contract the presenter drives: one method renders fetched complaint details, and three
 * report the boolean outcome of the call, remark and handle actions.
 */
package com.prisalin.agentapp.function.complaints.mvp.complaintsdetail;

import com.star.merchant.common.mvp.IView;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailRes;

public interface ComplaintsDetailView extends IView {
    void showDetail(ComplaintsDetailRes.Response.DataBean data);

    void showCallState(boolean state);

    void showRemarkState(boolean state);

    void showHandleState(boolean state);
}
