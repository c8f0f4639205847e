/*
 * Screen side of the bill list: it receives the load state, the income and pay totals, the
 * accumulated rows and whether more pages may exist.
 */
package com.prisalin.agentapp.function.mine.activity.bill.mvp;

import com.star.merchant.common.mvp.IView;
import com.prisalin.agentapp.function.mine.activity.bill.bean.GetBillDetailListRes;

import java.util.List;

public interface BillView extends IView {
    void showState(int state);

    void showIncome(double sum1);

    void showPay(double sum2);

    void showBillList(List<GetBillDetailListRes.Response.DataBean.RowsBean> billList);

    void showHasMore(boolean hasMore);

}
