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

    /**
     * Both requests are skipped silently when there is no model or no attached view.
     */
    public void getIncreaseCount() {
        if (model == null || getView() == null) {
            return;
        }

        model.onIncreaseCount(new OnIncreaseCountListener() {
            @Override
            public void showIncreaseCount(int undealt, int overtime) {
                // The view may detach before the response arrives, so it is checked again here.
                if (getView() != null) {
                    getView().showIncreaseCount(undealt, overtime);
                }
            }
        });
    }

    public void getComplaintsList(String state, int page, int size) {
        if (model == null || getView() == null) {
            return;
        }

        model.onComplaintsList(state, page, size, new OnComplaintsListListener() {
            @Override
            public void showComplaintsList(List<ComplaintsBean> complaintsListBeans) {
                // Unlike the count callback, these callbacks do not check the view again, so a
                // response that arrives after the view detaches can hit a null view.
                getView().showComplaintsList(complaintsListBeans);
            }

            @Override
            public void showState(int sCode) {
                getView().showState(sCode);
            }

            @Override
            public void showHasMore(boolean hasMore) {
                getView().showHasMore(hasMore);
            }
        });
    }

}
