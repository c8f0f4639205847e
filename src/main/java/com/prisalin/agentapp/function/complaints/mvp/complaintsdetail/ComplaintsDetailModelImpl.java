/*
 * Declares the four complaint-detail operations the presenter calls on its model. Results come
 * back asynchronously through listeners, and OnComplaintsHandleListener is shared by the call,
 * remark and handle actions.
 */
package com.prisalin.agentapp.function.complaints.mvp.complaintsdetail;

import com.star.merchant.common.mvp.IModel;
import com.prisalin.agentapp.function.complaints.callback.OnComplaintsDetailListener;
import com.prisalin.agentapp.function.complaints.callback.OnComplaintsHandleListener;

public interface ComplaintsDetailModelImpl extends IModel {

    void getComplaintsDetail(String index, OnComplaintsDetailListener listener);

    void doCall(String phone, String index, OnComplaintsHandleListener listener);

    void addRemark(String index, String remarkText, OnComplaintsHandleListener listener);

    void handle(String index, OnComplaintsHandleListener listener);
}
