/*
 * Loads one page of bill rows for a type and date filter and reports the outcome through a
 * BillModelCallback. Pages build up in memory, so each successful page delivers the whole list so
 * far. loadBills makes a one-shot HttpTask whose success, false and error hooks route to typed
 * handlers, then passes it to BillNetManager with the page numbers as strings. Page 1 replaces the
 * kept rows and later pages append, so pages must be requested in order starting from 1.
 */
package com.prisalin.agentapp.function.mine.activity.bill.list;

import android.content.Context;

import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.function.mine.activity.bill.bean.BillNetManager;
import com.prisalin.agentapp.function.mine.activity.bill.bean.GetBillDetailListReq;
import com.prisalin.agentapp.function.mine.activity.bill.bean.GetBillDetailListRes;

import java.util.ArrayList;
import java.util.List;

public class BillModelImpl implements BillModel {
    private Context context;
    /**
     * Rows kept across pages; replaced on page 1, appended to after that, and passed whole to
     * showRows.
     */
    private List<GetBillDetailListRes.Response.DataBean.RowsBean> billRows = new ArrayList<>();

    public BillModelImpl(Context context) {
        this.context = context;
    }

    public void loadBills(final String type,
                          final String time,
                          final int page,
                          final int pageSize,
                          final BillModelCallback callback) {

        final HttpTask task = new HttpTask(context) {

            @Override
            public boolean isShowLoading() {
                return false;
            }

            @Override
            public void onErrorMsg(Object request) {
                this.handleError((GetBillDetailListReq) request);
            }

            @Override
            public void onFalseMsg(Object request, Object response) {
                this.handleFailure((GetBillDetailListReq) request, (GetBillDetailListRes) response);
            }

            @Override
            public void onTrueMsg(Object request, Object response) {
                this.handleResponse((GetBillDetailListReq) request, (GetBillDetailListRes) response);
            }

            public void handleResponse(GetBillDetailListReq req, GetBillDetailListRes res) {
                // Each early return below ends with one showState call, so the view never stays in
                // a loading state after a response.
                GetBillDetailListRes.Response body = res.getBody();

                if (body == null) {
                    callback.showState(3);
                    ToastUtils.showToast("暂无数据");
                    return;
                }

                if (!body.isResult()) {
                    String message = body.getMessage();
                    callback.showState(3);
                    ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                    return;
                }

                GetBillDetailListRes.Response.DataBean data = body.getData();
                if (data == null) {
                    callback.showState(3);
                    ToastUtils.showToast("暂无数据");
                    return;
                }

                // Totals are sent before the rows check, so they update even when this page has no
                // rows.
                callback.showIncome(data.getSum1());
                callback.showPay(data.getSum2());

                List<GetBillDetailListRes.Response.DataBean.RowsBean> rows = body
                        .getData()
                        .getRows();
                if (ListUtils.isEmpty(rows)) {
                    // An empty first page means nothing matches the filter; an empty later page
                    // only toasts and leaves the list already shown.
                    if (page == 1) {
                        callback.showState(3);
                    } else {
                        ToastUtils.showToast("无更多数据");
                    }
                    return;
                }

                // Example with pageSize 20: 20 rows sets hasMore true and 13 sets it false. When
                // the total is an exact multiple, the next request comes back empty and takes the
                // branch above.
                boolean hasMore = rows.size() == pageSize;
                callback.setHasMore(hasMore);

                if (page == 1) {
                    // Page 1 takes the response's list as the new store, dropping rows left from
                    // any earlier filter.
                    billRows = rows;
                } else {
                    billRows.addAll(rows);
                }
                callback.showState(2);
                callback.showRows(billRows);

            }

            public void handleFailure(GetBillDetailListReq req, GetBillDetailListRes res) {
                // The base task's own false handling runs first, then the failed state is
                // reported.
                super.onFalseMsg(req, res);
                callback.showState(4);
            }


            public void handleError(GetBillDetailListReq req) {
                super.onErrorMsg(req);
                callback.showState(4);
            }
        };

        BillNetManager.getBillList(task, type, time, String.valueOf(page), String.valueOf(pageSize));
    }

    /**
     * On success the calls arrive in the order income, pay, hasMore, state, rows.
     */
    public interface BillModelCallback {
        void showRows(List<GetBillDetailListRes.Response.DataBean.RowsBean> rows);

        // 2: loaded, 3: no data, 4: request failed
        void showState(int state);

        void setHasMore(boolean hasMore);

        void showIncome(double income);

        void showPay(double pay);
    }

}
