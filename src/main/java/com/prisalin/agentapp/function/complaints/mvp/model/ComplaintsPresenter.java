/*
 * Connects ComplaintsView to ComplaintsModelImpl. Each load method checks that both model and view
 * exist, then asks the model and forwards every callback to the matching view method. It rechecks
 * the view each time because the result comes back later.
 */
package com.prisalin.agentapp.function.complaints.mvp.model;

import com.star.merchant.common.mvp.BasePresenter;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsBean;
import com.prisalin.agentapp.function.complaints.callback.CountCallback;
import com.prisalin.agentapp.function.complaints.callback.ListCallback;

import java.util.List;

public class ComplaintsPresenter
        extends BasePresenter<ComplaintsModelImpl, ComplaintsView> {

    public void loadIncreaseCount() {
        // With no model or no view the request is never sent, so nothing reaches the view.
        if (model == null || getView() == null) return;

        model.onIncreaseCount(new CountCallback() {
            @Override
            public void onCountLoaded(int accept, int complain) {
                if (getView() != null) getView().showCount(accept, complain);
            }
        });
    }

    public void loadComplaints(String status, int pageNum, int pageSize) {
        if (model == null || getView() == null) return;

        model.loadComplaints(status, pageNum, pageSize,
                new ListCallback() {
                    @Override
                    public void onListLoaded(List<ComplaintsBean> list) {
                        // Like the count callback, list callbacks recheck the view.
                        if (getView() != null) getView().showList(list);
                    }

                    @Override
                    public void onStateChanged(int state) {
                        if (getView() != null) getView().showState(state);
                    }

                    @Override
                    public void onHasMore(boolean hasMore) {
                        if (getView() != null) getView().showHasMore(hasMore);
                    }
                });
    }

    /**
     * Does nothing on detach; requests already sent still run their callbacks, which rely on the
     * getView() check.
     */
    @Override
    protected void onDetach() {

    }

}
