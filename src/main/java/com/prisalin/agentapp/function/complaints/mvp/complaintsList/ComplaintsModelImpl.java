/*
 * Model contract for the complaint screen: fetch two complaint counts, and fetch one page of
 * complaints for a state, page and size.
 */
package com.prisalin.agentapp.function.complaints.mvp.complaintsList;

import com.star.merchant.common.mvp.IModel;
import com.prisalin.agentapp.function.complaints.callback.OnComplaintsListListener;
import com.prisalin.agentapp.function.complaints.callback.OnIncreaseCountListener;

/**
 * 投诉Model
 */
public interface ComplaintsModelImpl extends IModel {

    void onIncreaseCount(OnIncreaseCountListener listener);

    void onComplaintsList(String state, int page, int size, OnComplaintsListListener listener);

}
