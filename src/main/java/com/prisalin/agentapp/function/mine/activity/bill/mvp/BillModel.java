/*
 * Loads one page of an agent's bill entries for a date through BillNetManager and reports the
 * outcome through BillModelInterface callbacks. Each response is checked in turn for a body, a
 * true result flag and data. The income and pay totals are reported next, then the rows. Rows
 * build up in billList across calls, so pages must be requested in order starting from page 1,
 * which resets the list.
 */
package com.prisalin.agentapp.function.mine.activity.bill.mvp;

import android.content.Context;

import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.function.mine.activity.bill.bean.BillNetManager;
import com.prisalin.agentapp.function.mine.activity.bill.bean.GetBillDetailListReq;
import com.prisalin.agentapp.function.mine.activity.bill.bean.GetBillDetailListRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:账单
 */
public class BillModel implements BillModelImpl {
    private Context context;
    /**
     * Holds the rows loaded so far. Page 1 replaces it with the response's own list and later
     * pages append to it, so the callback receives every row seen since the last page 1.
     */
    private List<GetBillDetailListRes.Response.DataBean.RowsBean> billList = new ArrayList<>();

    public BillModel(Context context) {
        this.context = context;
    }

    @Override
    public void getBillList(String agentBelongCode, String dateNum, int currentPage, int pagerSize, final BillModelInterface callback) {
        BillNetManager.getBillList(new HttpTask<GetBillDetailListReq, GetBillDetailListRes>(context) {

            @Override
            public boolean isShowLoading() {
                return false;
            }

            @Override
            public void onTrueMsg(GetBillDetailListReq request, GetBillDetailListRes response) {
                // State 3 is reported, each time with a toast, for a missing body, a server
                // rejection, missing data or an empty first page. State 4 is left to the failure
                // callbacks.
                GetBillDetailListRes.Response body = response.getBody();
                if (body == null) {
                    callback.showState(3);
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                // A false result shows the server's message, or a generic error text when that
                // message is empty.
                if (!body.isResult()) {
                    String remark = body.getMessage();
                    callback.showState(3);
                    UIUtils.showToastSafe(StringUtils.isEmpty(remark) ? "接口异常" : remark);
                    return;
                }
                GetBillDetailListRes.Response.DataBean data = body.getData();
                if (data == null){
                    callback.showState(3);
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                // Totals are reported before the rows are checked, so they update even when the
                // page has no rows.
                callback.showIncome(data.getSum1());
                callback.showPay(data.getSum2());
                List<GetBillDetailListRes.Response.DataBean.RowsBean> dataListTemp = body.getData().getRows();
                if (ListUtils.isEmpty(dataListTemp)) {
                    // An empty first page means there is no data at all. An empty later page only
                    // shows a toast and leaves the state and hasMore as they were.
                    if (currentPage == 1) {
                        callback.showState(3);
                    } else {
                        UIUtils.showToastSafe("无更多数据");
                    }
                    return;
                }
                // A full page suggests more may follow: with pagerSize 10, a page of 10 rows gives
                // true and a page of 7 rows gives false.
                callback.showHasMore(dataListTemp.size() == pagerSize ? true : false);
                if (currentPage == 1) {
                    billList = dataListTemp;
                } else {
                    billList.addAll(dataListTemp);
                }
                callback.showState(2);
                callback.getBill(billList);
            }

            @Override
            public void onFalseMsg(GetBillDetailListReq request, GetBillDetailListRes response) {
                super.onFalseMsg(request, response);
                // Both failure paths let the base task do its own handling first, then report
                // state 4.
                callback.showState(4);
            }

            @Override
            public void onErrorMsg(GetBillDetailListReq response) {
                super.onErrorMsg(response);
                callback.showState(4);
            }

        }, agentBelongCode, dateNum, String.valueOf(currentPage), String.valueOf(pagerSize));
    }

    public interface BillModelInterface {
        void showState(int state);

        void showIncome(double sum1);

        void showPay(double sum2);

        void getBill(List<GetBillDetailListRes.Response.DataBean.RowsBean> billList);

        void showHasMore(boolean hasMore);
    }

}
