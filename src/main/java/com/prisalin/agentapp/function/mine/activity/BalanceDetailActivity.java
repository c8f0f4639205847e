/*
 * Shows the user's balance history as a paged list that grows as the user scrolls. onCreate
 * attaches the adapter and the refresh listener, then requests page 1. Each response appends its
 * rows to allRows and hands a copy to the adapter. onLoadMore asks for the next page while hasMore
 * holds. The adapter renders each row's type, time and signed amount.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.mine.net.BalanceDetailReq;
import com.prisalin.agentapp.function.mine.net.BalanceDetailRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:我的-余额明细
 */
public class BalanceDetailActivity extends BaseActivity implements LoadMoreListView.OnRefreshListener {

    private LoadMoreListView listView;  //余额明细列表
    private BalanceDetailAdapter adapter;
    /**
     * Rows of every page received so far, in arrival order.
     */
    private final List<BalanceDetailRes.BalanceDetailResponse.DataBean.RowsBean> allRows = new ArrayList<>();

    /**
     * Starts at 1 and only grows, by one on each load-more; pageSize is the number of rows
     * requested per page.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Set to false when a page comes back short or when the first response branch is taken; after
     * that, load-more stops requesting.
     */
    private boolean hasMore = true;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_balance_detail);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle("余额明细");
    }

    @Override
    protected void initView() {
        super.initView();
        listView = findViewById(R.id.lv_balance_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new BalanceDetailAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        fetchDetails();
    }

    private void fetchDetails() {
        MineNetManager.fetchBalanceDetailRequest(fetchTask, pageIndex, pageSize);
    }

    HttpTask fetchTask = new HttpTask(this) {
        @Override
        public void onTrueMsg(Object req, Object resp) {
            handleDetailResponse((BalanceDetailReq) req, (BalanceDetailRes) resp);
        }

        public void handleDetailResponse(BalanceDetailReq req, BalanceDetailRes resp) {
            if (resp.getBody().isResult() &&
                    StringUtils.isEmptyObject(resp.getBody().getData()) &&
                    !StringUtils.isEmptyObject(resp.getBody().getData().getRows())) {
                hasMore = false;
                listView.loadComplete();
            } else if (resp.getBody().isResult() &&
                    StringUtils.isEmptyObject(resp.getBody().getData()) &&
                    StringUtils.isEmptyObject(resp.getBody().getData().getRows())) {
                List<BalanceDetailRes.BalanceDetailResponse.DataBean.RowsBean> data = resp.getBody().getData().getRows();
                // A full page means more may follow. With pageSize 10, a page of 10 rows keeps
                // hasMore true, and a page of 7 rows sets it false.
                hasMore = (data.size() == pageSize);
                // The rows of every page fetched so far are passed to the adapter.
                allRows.addAll(data);
                // A new ArrayList is passed each time, so the list the adapter receives is
                // separate from allRows.
                adapter.setItems(new ArrayList<>(allRows));
                listView.loadComplete();
            } else {
                // On failure the server message is shown, or a generic failure toast when that
                // message is empty. pageIndex is not rolled back.
                ToastUtils.showMessage(StringUtils.isEmpty(resp.getBody().getMessage())
                        ? "请求失败!" : resp.getBody().getMessage());
            }
        }
    };


    @Override
    public void onLoadMore() {
        // When no pages remain, the footer is simply completed so that the loading indicator
        // stops.
        if (hasMore) {
            pageIndex++;
            fetchDetails();
        } else {
            listView.loadComplete();
        }
    }

    public class BalanceDetailAdapter extends ListItemAdapter<BalanceDetailRes.BalanceDetailResponse.DataBean.RowsBean> {

        public BalanceDetailAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_balance_detail;
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
            BalanceDetailRes.BalanceDetailResponse.DataBean.RowsBean data = (BalanceDetailRes.BalanceDetailResponse.DataBean.RowsBean) getItem(position);
            TextView titleView = convertView.findViewById(R.id.tv_title);
            TextView timeView = convertView.findViewById(R.id.tv_time);
            TextView moneyView = convertView.findViewById(R.id.tv_money);
            // Type and time are shown only when StringUtils.isEmptyObject passes for them;
            // otherwise they are blank.
            titleView.setText(StringUtils.isEmptyObject(data.getIncomeType()) ? data.getIncomeType() : "");
            timeView.setText(StringUtils.isEmptyObject(data.getPaymentTime()) ? data.getPaymentTime() : "");
            // Rows whose type is 收入 (income) show the amount with a leading plus in green, so
            // 12.50 becomes +12.50. Every other row gets a minus sign and red text.
            if (StringUtils.isEmptyObject(data.getIncomeType()) && "收入".equals(data.getIncomeType())) {
                moneyView.setText(StringUtils.isEmptyObject(data.getTotalAmount()) ? "+" + data.getTotalAmount() : "");
                moneyView.setTextColor(androidx.core.content.ContextCompat.getColor(BalanceDetailActivity.this, R.color.text_green_status));
            } else {
                moneyView.setText(StringUtils.isEmptyObject(data.getTotalAmount()) ? "-" + data.getTotalAmount() : "");
                moneyView.setTextColor(androidx.core.content.ContextCompat.getColor(BalanceDetailActivity.this, R.color.red));
            }
            return convertView;
        }
    }
}
