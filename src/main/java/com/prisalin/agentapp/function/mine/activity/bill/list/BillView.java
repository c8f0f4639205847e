/*
 * Screen contract for the bill list; its methods match BillModelImpl.BillModelCallback one to one,
 * so BillPresenter can forward each result directly.
 */
package com.prisalin.agentapp.function.mine.activity.bill.list;

import com.star.merchant.common.mvp.MvpView;
import com.prisalin.agentapp.function.mine.activity.bill.bean.GetBillDetailListRes;

import java.util.List;

public interface BillView extends MvpView {
    void showRows(List<GetBillDetailListRes.Response.DataBean.RowsBean> rows);

    void showState(int state);

    void setHasMore(boolean hasMore);

    void showIncome(double income);

    void showPay(double pay);
}
