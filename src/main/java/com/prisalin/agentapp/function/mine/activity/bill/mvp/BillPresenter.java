/*
 * Bridges BillView and BillModel: getBillList asks the model for a page and passes each callback
 * result on to the attached view.
 */
package com.prisalin.agentapp.function.mine.activity.bill.mvp;

import com.star.merchant.common.mvp.BasePresenter;
import com.prisalin.agentapp.function.mine.activity.bill.bean.GetBillDetailListRes;

import java.util.List;

public class BillPresenter extends BasePresenter<BillModel, BillView> {
    @Override
    protected void onDetach() {

    }

    public void getBillList(String providerCode, String dateNum, int currentPage, int pagerSize) {
        // A request is dropped when no model or no view is attached.
        if (model == null || getView() == null) return;
        // Results arrive after the request completes, so every forwarding method checks the view
        // again and discards the result if the view has detached in the meantime.
        model.getBillList(providerCode, dateNum, currentPage, pagerSize, new BillModel.BillModelInterface() {
            @Override
            public void showState(int state) {
                if (getView() != null) getView().showState(state);
            }

            @Override
            public void showIncome(double income) {

                if (getView() != null) getView().showIncome(income);
            }

            @Override
            public void showPay(double pay) {
                if (getView() != null) getView().showPay(pay);
            }

            @Override
            public void getBill(List<GetBillDetailListRes.Response.DataBean.RowsBean> billList) {
                if (getView() != null) getView().showBillList(billList);
            }

            @Override
            public void showHasMore(boolean hasMore) {
                if (getView() != null) getView().showHasMore(hasMore);
            }
        });
    }
}
