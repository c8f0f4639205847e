/*
 * Shows the paged list of problem items of type "1", with pull-to-refresh and load-more. Each
 * fetch goes through loadProblems to ProblemExpressManager.getProblemList with the current
 * pageIndex and a page size of 10. Replies arrive in queryTask: page 1 replaces rows, later pages
 * append, and hasMore comes from whether a full page came back. Every successful reply also posts
 * the server total as a "problem_list_has" KeyValue on EventBus, which ProblemListActivity shows
 * on its tab. Every failure path calls endFailedLoad, which lets the base class's endFailedPage
 * settle pageIndex.
 */
package com.prisalin.agentapp.function.problemexpress.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.fragment.RefreshableFragment;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.ui.widget.load.LoadingLayout;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.problemexpress.adapter.ProblemRowAdapter;
import com.prisalin.agentapp.function.problemexpress.net.QueryProblemReq;
import com.prisalin.agentapp.function.problemexpress.net.QueryProblemRes;
import com.prisalin.agentapp.function.problemexpress.net.manager.ProblemExpressManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProblemHasBackFragment extends RefreshableFragment implements LoadMoreListView.OnLoadMoreListener {

    private Activity activity;

    private SwipeRefreshLayout refreshLayout;

    private LoadMoreListView listView;

    private ProblemRowAdapter adapter;

    private List<QueryProblemRes.Response.DataBean.RowsBean> rows = new ArrayList<>();

    /**
     * One-based page number sent with each request; loadMore raises it, while refresh and reload
     * set it back to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * Set false once a reply returns fewer rows than pageSize; loadMore then stops requesting.
     */
    private boolean hasMore = true;

    private UserInfo dataLoader;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for inflating the layout, building the adapter and reading colors, so the host
        // context must be an Activity.
        this.activity = (Activity) context;
    }

    @Override
    protected View provideLayout() {
        return ToastUtils.inflate(activity, R.layout.fragment_has_back);
    }


    @Override
    protected void initArgs() {
        this.dataLoader = UserPrefs.getUser();
    }

    @Override
    protected void initViews(View rootView) {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        listView = (LoadMoreListView) rootView.findViewById(R.id.lv_has_back);
        adapter = new ProblemRowAdapter(activity);
        listView.setAdapter(adapter);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        setupRefresh();
    }

    /**
     * Shared by every page request; both the success and the error path end the loading
     * indicators.
     */
    HttpTask queryTask = new HttpTask(activity) {

        @Override
        public void onTrueMsg(Object req, Object res) {
            handleQueryResult((QueryProblemReq) req, (QueryProblemRes) res);
        }

        public void handleQueryResult(QueryProblemReq requestData, QueryProblemRes responseData) {

            final QueryProblemRes.Response data = responseData.getBody();
            if (data == null) {
                ToastUtils.show("暂无数据");
                endFailedLoad();
                return;
            }

            if (!data.isResult()) {
                ToastUtils.show(StringUtils.isEmpty(data.getMessage()) ? "接口异常" : data.getMessage());
                endFailedLoad();
                return;
            }

            final QueryProblemRes.Response.DataBean list = data.getData();
            if (list == null) {
                endFailedLoad();
                return;
            }

            // A full page means more may follow. With pageSize 10, a reply of 10 rows leaves
            // hasMore true and 7 rows sets it false; a total that is an exact multiple of 10 costs
            // one more request that comes back empty.
            hasMore = list.getRows().size() == pageSize;

            // Page 1 replaces the list. Later pages append and tell the list view that its
            // load-more round has finished.
            if (1 == pageIndex) {
                rows = list.getRows();
            } else {
                listView.loadComplete();
                rows.addAll(list.getRows());
            }

            // Stops the pull-to-refresh spinner when this reply answered a refresh.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }

            setLoadingState(resolveLoadingState(rows));
            adapter.setItems(rows);

            // Posts the server total rather than rows.size(), so the tab shows the full count even
            // while only one page is loaded.
            KeyValue keyValue = new KeyValue<>("problem_list_has", list.getTotal());
            EventBus.getDefault().post(keyValue);

        }

        @Override
        public void onErrorMsg(Object req) {
            super.onErrorMsg(req);
            endFailedLoad();
        }
    };

    private void endFailedLoad() {
        // endFailedPage receives the views, the current page and rows, and its return value
        // becomes the new pageIndex.
        pageIndex = endFailedPage(refreshLayout, listView, pageIndex, rows);
    }

    private void loadProblems() {
        // Requests the current page; the reply lands in queryTask.
        ProblemExpressManager.getProblemList(queryTask, "1", String.valueOf(pageIndex), String.valueOf(pageSize));
    }

    private void setupRefresh() {
        // Routes the list view's load-more callbacks to loadMore in this fragment.
        this.listView.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        // The swipe has to travel 100 pixels before a refresh triggers.
        refreshLayout.setDistanceToTriggerSync(100);

        refreshLayout
                .setProgressBackgroundColorSchemeColor(androidx.core.content.ContextCompat
                        .getColor(this.activity, R.color.bg_white));

        refreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        //清空数据
                        pageIndex = 1;
                        hasMore = true;
                        setLoadingState(LoadingLayout.Status.LOADING);
                        // Empties the shown list before the request so stale rows vanish while
                        // page 1 loads.
                        rows.clear();
                        adapter.setItems(rows);
                        loadProblems();
                    }
                });

    }

    @Override
    protected View createContentView() {
        return provideLayout();
    }

    @Override
    protected void reload() {
        // Resets paging but keeps the current rows on screen; the page-1 reply replaces them.
        pageIndex = 1;
        hasMore = true;
        loadProblems();
    }

    @Override
    public void loadMore() {
        // After a short reply no request is made, and the list view is just told that loading has
        // finished.
        if (hasMore) {
            pageIndex++;
            loadProblems();
        } else {
            listView.loadComplete();
        }
    }

    @Override
    protected boolean isAutoLoad() {
        return true;
    }
}
