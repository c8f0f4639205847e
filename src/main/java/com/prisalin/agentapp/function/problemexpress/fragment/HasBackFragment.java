/*
 * Shows a pull-to-refresh, load-more list of problem records fetched page by page through
 * ProblemExpressManager with a fixed "1" argument. Both load and the swipe gesture reset paging to
 * page 1, while scrolling to the list end moves pageNum forward; every request reports back to the
 * one waitBackTask callback. That callback replaces the list for page 1 or appends for later
 * pages, then updates the adapter and the loading state and posts the total count on EventBus
 * under "problem_list_has". Failures go through stopLoading, which undoes the page increment so
 * the next load-more retries the same page.
 */
package com.prisalin.agentapp.function.problemexpress.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.star.merchant.common.bean.MessageEvent;
import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.fragment.BaseLoadingFragment;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.ui.widget.load.LoadingLayout;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.problemexpress.adapter.HasBackAdapter;
import com.prisalin.agentapp.function.problemexpress.net.QueryProblemReq;
import com.prisalin.agentapp.function.problemexpress.net.QueryProblemRes;
import com.prisalin.agentapp.function.problemexpress.net.manager.ProblemExpressManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HasBackFragment extends BaseLoadingFragment implements LoadMoreListView.OnRefreshListener{
    private Activity activity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView lv_has_back;
    private HasBackAdapter adapter;
    /**
     * Rows shown by the adapter; page 1 replaces this reference with the response's own list,
     * later pages append to it.
     */
    private List<QueryProblemRes.Response.DataBean.RowsBean> mList=new ArrayList<>();
    /**
     * 1-based page to request; onLoadingMore raises it before the request and stopLoading lowers
     * it again if that request fails.
     */
    private int pageNum=1;
    private int pageSize=10;
    /**
     * Becomes false once a page comes back shorter than pageSize, which stops further load-more
     * requests.
     */
    private boolean hasMore=true;
    private UserInfo userInfo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity=(Activity) context;
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_has_back);
    }

    @Override
    protected void init() {
        userInfo= SPManager.getUser();
    }

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout=view.findViewById(R.id.swipeRefreshLayout);
        lv_has_back=view.findViewById(R.id.lv_has_back);
        adapter=new HasBackAdapter(activity);
        lv_has_back.setAdapter(adapter);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        initRefreshLayout();
    }

    private void initData(){
        // Requests the current pageNum; the result arrives in waitBackTask, not here.
        ProblemExpressManager.getProblemList(waitBackTask, "1",String.valueOf(pageNum),String.valueOf(pageSize));
    }

    private void initRefreshLayout(){
        lv_has_back.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity,R.color.bg_white)); // 设定下拉圆圈的背景

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum=1;
                hasMore=true;
                show(LoadingLayout.LoadResult.LOADING);
                // Empties the list and adapter at once so stale rows are not shown while page 1
                // reloads.
                mList.clear();
                adapter.setData(mList);
                initData();
            }
        });
    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected void load() {
        pageNum=1;
        hasMore=true;
        initData();
    }

    @Override
    public void onLoadingMore() {
        // Example: if page 1 returned 10 rows, hasMore is true and page 2 is requested; if it
        // returned 7, the footer is simply closed.
        if(hasMore){
            pageNum++;
            initData();
        }else{
            lv_has_back.loadMoreComplete();
        }
    }

    private void stopLoading(){
        // A failed load-more would otherwise leave pageNum one ahead and skip a page on the next
        // attempt; page 1 is never lowered.
        if(pageNum>1){
            pageNum--;
            lv_has_back.loadMoreComplete();
        }
        if(swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
        show(check(mList));
    }

    HttpTask waitBackTask=new HttpTask<QueryProblemReq, QueryProblemRes>(activity) {
        @Override
        public void onTrueMsg(QueryProblemReq request, QueryProblemRes response) {

            QueryProblemRes.Response body=response.getBody();
            if(body==null){
                UIUtils.showToastSafe("暂无数据");
                stopLoading();
                return;
            }

            if(!body.isResult()){
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage())?"接口异常":body.getMessage());
                stopLoading();
                return;
            }

            QueryProblemRes.Response.DataBean dataBean=body.getData();
            if(dataBean==null){
                stopLoading();
                return;
            }

            // A full page means more rows may follow; with exactly 20 rows in total, page 3 comes
            // back empty and only then does hasMore turn false.
            hasMore=dataBean.getRows().size()==pageSize;
            // Page 1 (first load or refresh) replaces the list instead of appending, so repeated
            // refreshes do not duplicate rows.
            if(1==pageNum){
                mList=dataBean.getRows();
            }else{
                lv_has_back.loadMoreComplete();
                mList.addAll(dataBean.getRows());
            }

            if(swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(false);
            }
            show(check(mList));
            adapter.setData(mList);

            // Sent after every successful page, not only page 1, carrying the server's total
            // rather than the number of rows loaded.
            MessageEvent messageEvent=new MessageEvent<>("problem_list_has",dataBean.getTotal());
            EventBus.getDefault().post(messageEvent);
        }

        @Override
        public void onErrorMsg(QueryProblemReq request) {
            // Lets the base task handle the error first, then closes the refresh and load-more
            // indicators.
            super.onErrorMsg(request);
            stopLoading();
        }
    };
}
