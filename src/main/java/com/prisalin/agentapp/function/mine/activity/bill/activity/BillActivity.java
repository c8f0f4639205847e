/*
 * Shows a paged, refreshable list of bill rows with income and expense totals for a chosen period,
 * starting with the current month. The base MVP hooks build the presenter, the model and the view
 * (this activity), and initViews then asks the presenter for page 1. The BillView methods further
 * down take the results: rows, list state, whether more pages exist, and the two totals.
 * Pull-to-refresh restarts at page 1, pull-up advances pageIndex while hasMore is true, and a
 * period picked in SelectDateActivity replaces dateType and date and reloads from page 1. The
 * fields pageIndex, hasMore, dateType and date carry the current query between these paths.
 */
package com.prisalin.agentapp.function.mine.activity.bill.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.merchant.common.mvp.BaseMvpActivity;
import com.star.merchant.common.mvp.MvpModel;
import com.star.merchant.common.mvp.MvpView;
import com.star.merchant.common.mvp.Presenter;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.util2.DateUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.mine.activity.bill.adapter.BillAdapter;
import com.prisalin.agentapp.function.mine.activity.bill.bean.GetBillDetailListRes;
import com.prisalin.agentapp.function.mine.activity.bill.list.BillModelImpl;
import com.prisalin.agentapp.function.mine.activity.bill.list.BillPresenter;
import com.prisalin.agentapp.function.mine.activity.bill.list.BillView;

import java.util.List;

public class BillActivity extends BaseMvpActivity implements View.OnClickListener, StateFrameLayout.OnReloadListener, BillView {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private StateFrameLayout stateLayout;
    private TextView dateText, incomeText, payText;
    private ImageView selectDateButton;

    private BillAdapter adapter;
    /**
     * pageIndex is 1-based and is changed by refresh, load-more, showState and a new date pick;
     * pageSize stays at 20 rows per request.
     */
    private int pageIndex = 1, pageSize = 20;
    /**
     * Gates load-more: setHasMore writes it, and refresh sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * dateType and date are passed unchanged to every fetchBills call; after a range is picked,
     * date holds two values joined by a comma.
     */
    private String dateType;
    private String date;

    /**
     * Restarts the current query at page 1 and reopens load-more. The refresh header is closed as
     * soon as fetchBills returns.
     */
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            //刷新
            pageIndex = 1;
            hasMore = true;
            // A request is sent only once the base class has built a model; the presenter is cast
            // to reach fetchBills.
            if (model != null) {
                ((BillPresenter) presenter).fetchBills(dateType, date, pageIndex, pageSize);
            }
            BillActivity.this.refreshLayout.finishRefresh();
        }
    };

    /**
     * When the last response reported no more rows, only a toast is shown and pageIndex stays
     * where it is.
     */
    OnLoadmoreListener loadMoreListener = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            if (hasMore) {
                // The page counter is advanced before the request; showState steps it back if
                // the load fails, so the next pull asks for that page again.
                pageIndex++;
                if (model != null) {
                    ((BillPresenter) presenter).fetchBills(dateType, date, pageIndex, pageSize);
                }
            } else {
                ToastUtils.showShort("无更多数据");
            }
            // The footer is closed in both branches so it does not stay in its loading state.
            refreshLayout.finishLoadmore();
        }
    };

    @Override
    public Presenter createPresenter() {
        return createBillPresenter();
    }

    @Override
    public MvpView createView() {
        return getBillView();
    }

    @Override
    public MvpModel createModel() {
        return createBillModel();
    }

    /**
     * These factories back the base MVP hooks above; the model receives this activity as its
     * constructor argument.
     */
    public BillPresenter createBillPresenter() {
        return new BillPresenter();
    }

    public BillModelImpl createBillModel() {
        return new BillModelImpl(this);
    }


    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activiy_bill);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle("账单");
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = findViewById(R.id.rv_bill);
        refreshLayout = findViewById(R.id.refreshLayout);
        stateLayout = findViewById(R.id.sf_bill);
        dateText = findViewById(R.id.tv_date);
        payText = findViewById(R.id.tv_pay);
        incomeText = findViewById(R.id.tv_income);

        selectDateButton = findViewById(R.id.iv_select_data);

        selectDateButton.setOnClickListener(this);

        // initBillData uses the views found above, so it must run after the findViewById calls.
        initBillData();

    }

    private void initBillData() {
        // The list shows the loading state until the presenter reports another state through
        // showState.
        stateLayout.setState(StateFrameLayout.STATE_LOADING);
        stateLayout.setOnReloadListener(this);

        initRecyclerView();
        initRefreshLayout();

        //默认本月
        dateType = "month";
        // The default query uses type "month" and today's date formatted with MONTH_PATTERN; the
        // same text fills the date label.
        date = DateUtils.getNowDate(DateUtils.MONTH_PATTERN);
        dateText.setText(date);

        if (model != null) {
            ((BillPresenter) presenter).fetchBills(dateType, date, pageIndex, pageSize);
        }
    }

    private void initRecyclerView() {
        LayoutInflater mInflater = LayoutInflater.from(this);

        // An existing adapter is kept, so its rows survive a repeated call.
        if (adapter == null) {
            adapter = new BillAdapter(this, mInflater);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator()); //设置增加或删除条目的动画
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        //刷新
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableLoadmore(true);

        //加载
        refreshLayout.setOnLoadmoreListener(loadMoreListener);

        //设置 Header
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        refreshLayout.setRefreshHeader(classicsHeader);
    }

    @Override
    public void reload() {

    }

    @Override
    public void showRows(List<GetBillDetailListRes.Response.DataBean.RowsBean> rows) {
        // The adapter's current rows are replaced with this list, not appended to.
        adapter.setBills(rows);
    }

    @Override
    public void showState(int state) {
        stateLayout.setState(state);
        // State 3 also empties the list so no old rows remain. The page step-back for state 4 is
        // skipped on page 1 because there is no earlier page.
        if (state == 3) {
            adapter.clearBills();
        }
        if (state == 4 && pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }


    @Override
    public void showIncome(double income) {
        // The label already says income, so Math.abs drops the sign: -12.5 is shown as ￥12.5.
        // showPay does the same for expenses.
        incomeText.setText("收入 ￥" + Math.abs(income));
    }

    @Override
    public void showPay(double pay) {
        payText.setText("支出 ￥" + Math.abs(pay));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select_data:
                Intent intent = new Intent(this, SelectDateActivity.class);
                // Request code 100 is the one matched in onActivityResult.
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without RESULT_OK leaves the current query and list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 100:
                // The picker returns "type" and "date" extras. A comma marks a range: "a,b" is
                // shown as "a 至 b", while the raw comma form is still sent to fetchBills.
                dateType = data.getStringExtra("type");
                date = data.getStringExtra("date");
                if (!date.contains(",")) {
                    dateText.setText(date);
                } else {
                    String tip = date.replace(",", " 至 ");
                    dateText.setText(tip);
                }

                // A new query restarts at page 1.
                pageIndex = 1;
                if (model != null) {
                    ((BillPresenter) presenter).fetchBills(dateType, date, pageIndex, pageSize);
                }
                break;
        }
    }

    /**
     * Returns the activity itself, so createView hands this instance to the base class as the
     * view.
     */
    public BillView getBillView() {
        return this;
    }

}
