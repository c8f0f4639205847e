/*
 * Connects ComplaintsModel to ComplaintsView. Each public method checks that both the model and
 * the view exist, starts the model request, and forwards each listener callback to the view. The
 * callbacks look up the view again when they run, so results that arrive after it is gone are
 * dropped.
 */
package com.prisalin.agentapp.function.complaints.mvp.complaintsList;

import com.star.merchant.common.mvp.BasePresenter;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsBean;
import com.prisalin.agentapp.function.complaints.callback.OnComplaintsListListener;
import com.prisalin.agentapp.function.complaints.callback.OnIncreaseCountListener;

import java.util.List;

/**
 * 投诉Presenter
 */
public class ComplaintsPresenter extends BasePresenter<ComplaintsModel, ComplaintsView> {

    @Override
    protected void onViewDestroy() {

    }

    public void getIncreaseCount() {
        // If either the model or the view is missing, no request is made and no callback fires.
        if (model == null || getView() == null) {
            return;
        }

        model.onIncreaseCount(new OnIncreaseCountListener() {
            @Override
            public void showIncreaseCount(int undealt, int overtime) {
                if (getView() != null) {
                    getView().showIncreaseCount(undealt, overtime);
                }
            }
        });
    }

    /**
     * Page numbering starts at 1, because page 1 makes the model replace its held list. size also
     * sets the full-page test that decides showHasMore.
     */
    public void getComplaintsList(String state, int page, int size) {
        if (model == null || getView() == null) {
            return;
        }

        model.onComplaintsList(state, page, size, new OnComplaintsListListener() {
            @Override
            public void showComplaintsList(List<ComplaintsBean> complaintsListBeans) {
                // Like the count callback, these callbacks check the view again, since a
                // response can arrive after the view detaches.
                if (getView() != null) {
                    getView().showComplaintsList(complaintsListBeans);
                }
            }

            @Override
            public void showState(int sCode) {
                if (getView() != null) {
                    getView().showState(sCode);
                }
            }

            @Override
            public void showHasMore(boolean hasMore) {
                if (getView() != null) {
                    getView().showHasMore(hasMore);
                }
            }
        });
    }

}
