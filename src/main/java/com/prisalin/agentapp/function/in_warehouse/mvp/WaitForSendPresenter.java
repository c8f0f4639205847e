/*
 * Presenter for the pending-pickup list: it forwards paging and search requests to
 * WaitForSendModel and passes each callback straight to the attached WaitForSendView. A request is
 * dropped without notice when either the model or the view is absent.
 */
package com.prisalin.agentapp.function.in_warehouse.mvp;

import com.star.merchant.common.model.entity.WaitForSend;
import com.star.merchant.common.mvp.BasePresenter;

import java.util.List;

/**
 * 待揽件Presenter层
 */

public class WaitForSendPresenter extends BasePresenter<WaitForSendModel, WaitForSendView> {

    public WaitForSendPresenter() {
    }

    public void getWaitForSendList(final int pageNum,final int pageSize) {
        // The shown model answers synchronously, so these callbacks run before this method
        // returns, while the view checked here is still attached.
        if (model != null && getView() != null) {
            model.getWaitForSendList(pageNum,pageSize, new WaitForSendModel.WaitForSendModelInterface() {
                @Override
                public void getWaitForList(List<WaitForSend> waitForList) {
                    getView().showData(waitForList);
                }

                @Override
                public void showState(int state) {
                    getView().showState(state);
                }

                @Override
                public void showHasMore(boolean hasMore) {
                    getView().showHasMore(hasMore);
                }
            });
        }
    }

    @Override
    protected void onDetach() {

    }

    /**
     * 查找
     *
     * @param text
     */
    public void getFindList(String text) {
        if (model != null && getView() != null) {
            model.getFindList(text, new WaitForSendModel.WaitForSendModelInterface() {
                @Override
                public void getWaitForList(List<WaitForSend> waitForList) {
                    getView().showData(waitForList);
                }

                @Override
                public void showState(int state) {
                    getView().showState(state);
                }

                @Override
                public void showHasMore(boolean hasMore) {
                }
            });
        }
    }

    public void removeModel(WaitForSend waitForModel){
        // Dropping the row from the model's cached list keeps later page appends in line with the
        // rows the view shows.
        model.removeModel(waitForModel);
    }
}
