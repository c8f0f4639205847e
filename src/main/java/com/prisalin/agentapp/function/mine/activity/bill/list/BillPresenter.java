/*
 * Connects BillView to BillModelImpl. fetchBills forwards a page request to the model and relays
 * each callback to the view. Every relay checks the view again, because the response arrives later
 * and the view may have detached by then.
 */
package com.prisalin.agentapp.function.mine.activity.bill.list;

import com.star.merchant.common.mvp.BasePresenter;
import com.prisalin.agentapp.function.mine.activity.bill.bean.GetBillDetailListRes;

import java.util.List;

public class BillPresenter extends BasePresenter<BillModelImpl, BillView> {

    @Override
    protected void onDetach() {

    }

    public void fetchBills(String type, String time, int page, int pageSize) {
        // With no model or view attached the request is dropped, and the view gets no state
        // change.
        if (model == null) {
            return;
        }
        if (getView() == null) {
            return;
        }
        model.loadBills(type, time, page, pageSize, new BillModelImpl.BillModelCallback() {
            @Override
            public void showRows(List<GetBillDetailListRes.Response.DataBean.RowsBean> rows) {
                if (getView() != null) getView().showRows(rows);
            }

            @Override
            public void showState(int state) {
                if (getView() != null) getView().showState(state);
            }

            @Override
            public void setHasMore(boolean hasMore) {
                if (getView() != null) getView().setHasMore(hasMore);
            }

            @Override
            public void showIncome(double income) {
                if (getView() != null) getView().showIncome(income);
            }

            @Override
            public void showPay(double pay) {
                if (getView() != null) getView().showPay(pay);
            }
        });
    }
}
