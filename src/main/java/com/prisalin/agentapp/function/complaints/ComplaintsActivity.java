/*
 * Shows customer complaints in three status tabs with pull-to-refresh and paged load-more, and
 * acts as the view of the MVP trio it creates: ComplaintsModelImpl, ComplaintsPresenter and
 * itself. Tab selection, refresh, load-more and resume ask the presenter for one page of the
 * selected status, and all but load-more also ask for the pending and timed-out counts. Results
 * come back through showCount, showList, showState and showHasMore. The status, page and hasMore
 * fields are shared between these paths; tab changes and refresh reset page to 1, while resume
 * keeps the current page.
 */
package com.prisalin.agentapp.function.complaints;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.star.merchant.common.mvp.BaseMvpActivity;
import com.star.merchant.common.mvp.MvpModel;
import com.star.merchant.common.mvp.MvpView;
import com.star.merchant.common.mvp.Presenter;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.complaints.adapter.ComplaintsAdapter;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsBean;
import com.prisalin.agentapp.function.complaints.mvp.model.ComplaintsModelImpl;
import com.prisalin.agentapp.function.complaints.mvp.model.ComplaintsPresenter;
import com.prisalin.agentapp.function.complaints.mvp.model.ComplaintsView;

import java.util.List;

/**
 * 客户投诉
 */

public class ComplaintsActivity extends BaseMvpActivity implements ComplaintsView {

    private TabLayout tabLayout;
    private StateFrameLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ComplaintsAdapter adapter;

    /**
     * Set by the presenter via showHasMore and forced true on refresh or tab change; when false,
     * load-more shows a toast instead of fetching.
     */
    private boolean hasMore;
    /**
     * The selected tab's status: "1" 待处理, "3" 已超时, "2" 已处理 (as the detail screen reads them).
     */
    private String status = "1";
    /**
     * 1-based page index; each load-more increments it, while refresh and tab changes set it back
     * to 1.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    public MvpModel createModel() {
        return newModel();
    }

    @Override
    public MvpView createView() {
        // The activity itself serves as the view, so getView simply returns this.
        return getView();
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public ComplaintsModelImpl newModel() {
        return new ComplaintsModelImpl(this);
    }

    public ComplaintsPresenter newPresenter() {
        return new ComplaintsPresenter();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_complaints);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTitle("客户投诉");
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabLayout = findViewById(R.id.tab_complaints);
        stateLayout = findViewById(R.id.sf_complaints);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rv_complaints);
        initRecyclerView();
        initRefresh();
        initTabs();
    }

    private void initRecyclerView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The adapter is created only once; later calls reuse the same instance.
        if (adapter == null) {
            adapter = new ComplaintsAdapter(this, inflater);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener((OnRefreshListener) (layout) -> {
            page = 1;
            hasMore = true;
            if (presenter != null) {
                ((ComplaintsPresenter) presenter).loadIncreaseCount();
                ((ComplaintsPresenter) presenter).loadComplaints(status, page, pageSize);
            }
            // Called as soon as the presenter calls return, without waiting for showList, so the
            // spinner does not track the response.
            refreshLayout.finishRefresh();
        });
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) (layout) -> {
            onLoadMore(layout);
        });
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        if (hasMore) {
            // The page is advanced before the request, e.g. page 1 becomes 2 and the presenter is
            // asked for page 2 with pageSize 10.
            page++;
            if (presenter != null) {
                ((ComplaintsPresenter) presenter).loadComplaints(status, page, pageSize);
            }
        } else {
            ToastUtils.showToast("无更多数据");
        }
        refreshLayout.finishLoadmore();
    }

    //设置tab界面
    private void initTabs() {
        // The first tab is selected before the listener is attached, so adding it loads nothing;
        // onResume does the first fetch.
        tabLayout.addTab(tabLayout.newTab().setText("待处理"), true);
        tabLayout.addTab(tabLayout.newTab().setText("已超时"));
        tabLayout.addTab(tabLayout.newTab().setText("已处理"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps tab position to status code, e.g. position 1 (已超时) gives "3"; this array's
                // order must match the order the tabs are added above.
                status = new String[]{"1", "3", "2"}[tab.getPosition()];
                page = 1;
                hasMore = true;
                loadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, using the current page instead of resetting it to
        // 1.
        loadData();
    }

    //加载投诉数量和列表
    private void loadData() {
        if (presenter != null) {
            ((ComplaintsPresenter) presenter).loadIncreaseCount();
            ((ComplaintsPresenter) presenter).loadComplaints(status, page, pageSize);
        }
    }

    @Override
    public void showCount(int count, int timeOutCount) {
        // Only the first two tabs show counts, e.g. 待处理(5); 已处理 keeps its plain title.
        tabLayout.getTabAt(0).setText("待处理(" + count + ")");
        tabLayout.getTabAt(1).setText("已超时(" + timeOutCount + ")");
    }

    @Override
    public void showList(List<ComplaintsBean> list) {
        // Status is read when the list arrives, so a tab change made before the response comes
        // back tags the rows with the new status.
        adapter.updateData(list, status);
    }

    @Override
    public void showState(int state) {
        stateLayout.setState(state);
        // State 3 is the only state that also clears the adapter's rows.
        if (state == 3) {
            adapter.clearData();
        }
    }

    @Override
    public void showHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public ComplaintsView getView() {
        return this;
    }
}
