/*
 * Shows one category of SMS notification records as a pull-to-refresh list that loads more pages
 * when pulled up, inside a lazily loaded page. The category comes from the info_type argument and
 * is mapped to a type code, while the other query filters are read from static fields of
 * InformationRecordActivity on each request. Loading starts from onLazyLoad, a pull-down, a
 * state-layout reload, an all-selected change or a matching "query_sms" EventBus event, and each
 * path ends in requestInfo with httpTask. showResult keeps every page's per-day records in
 * queryData, flattens them into infoList for the adapter and decides hasMore from the latest page.
 * The fragment stays registered on EventBus from onCreateView until onDestroyView.
 */
package com.prisalin.agentapp.function.delivery.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.activity.InformationRecordActivity;
import com.prisalin.agentapp.function.delivery.adapter.InformationAdapter;
import com.prisalin.agentapp.function.delivery.bean.InformationBean;
import com.prisalin.agentapp.function.delivery.callback.Resettable;
import com.prisalin.agentapp.function.delivery.callback.SelectAllListener;
import com.prisalin.agentapp.function.delivery.net.InformationQueryReq;
import com.prisalin.agentapp.function.delivery.net.InformationQueryRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  描述：短信通知记录Fragment
 */

public class InformationListFragment extends LazyLoadFragment implements
        StateFrameLayout.OnReloadListener, SelectAllListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LayoutInflater inflater;
    private StateFrameLayout stateLayout;

    private String infoTypeCode;
    /**
     * Holds -1 until onCreate reads the argument.
     */
    private int infoType = -1;
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Starts false and is set only by a response, so a pull-up before any data arrives just shows
     * the no-more toast.
     */
    private boolean hasMore = false;
    /**
     * Rows the adapter shows, one per content item, rebuilt on every successful response.
     */
    private List<InformationBean> infoList = new ArrayList<>();
    /**
     * Raw per-day items from every page loaded since the last page-1 response; showResult rebuilds
     * infoList from all of them.
     */
    private List<InformationQueryRes.Response.DataBean> queryData = new ArrayList<>();
    private InformationAdapter adapter;
    /**
     * Static, so all instances share one Resettable and each newInstance call replaces it for
     * every existing fragment.
     */
    private static Resettable callback;

    public static InformationListFragment newInstance(int infoType,Resettable focusResettable) {
        Bundle args = new Bundle();
        args.putInt("info_type",infoType);
        InformationListFragment fragment = new InformationListFragment();
        fragment.setArguments(args);
        callback = focusResettable;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments that newInstance sets; without them getArguments returns null and
        // this line throws.
        infoType = getArguments().getInt("info_type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so each view lifetime holds exactly
        // one registration.
        EventBus.getDefault().register(this);
        this.inflater=inflater;
        View view = inflater.inflate(R.layout.fragment_information_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateLayout  = (StateFrameLayout) view.findViewById(R.id.sf_information);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_information);

        initRefresh();
        initRecycler();
    }

    @Override
    public void onLazyLoad() {
        // Requests the current pageNo, which is 1 unless a pull-up has already advanced it.
        requestInfo(pageNo,pageSize);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(loadMoreListener);

        //设置 Header
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
    }

    private void initRecycler() {
        // Maps the tab index to the request's type code: 0 gives an empty string, 1 gives "500", 2
        // gives "1" and 3 gives "200"; any other value leaves infoTypeCode null.
        switch (infoType){
            case 0:
                infoTypeCode = "";
                break;
            case 1:
                infoTypeCode = "500";
                break;
            case 2:
                infoTypeCode = "1";
                break;
            case 3:
                infoTypeCode = "200";
                break;
        }
        stateLayout.setOnReloadListener(this);
        adapter = new InformationAdapter(getContext(),inflater);
        // The adapter reports select-all changes back to this fragment through
        // onAllSelectedChanged.
        adapter.setCallback(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    //下拉监听
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            reloadFirstPage();
            if (callback != null){
                callback.reset();
            }
            // The header is closed right away; the data arrives later through httpTask and is
            // shown by stateLayout.
            InformationListFragment.this.refreshLayout.finishRefresh();
        }
    };
    //上拉监听
    OnLoadmoreListener loadMoreListener = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            if (hasMore){
                pageNo+=1;
                loadPage(pageNo);
            }else {
                ToastUtils.showToast("无更多通知记录");
            }
            // The footer is closed immediately in both branches, without waiting for the response.
            refreshLayout.finishLoadmore();
        }
    };
    private void reloadFirstPage() {
        // Restarting at page 1 makes showResult replace queryData instead of appending to it.
        pageNo = 1;
        hasMore = true;
        stateLayout.showState(StateFrameLayout.STATE_LOADING);
        loadPage(pageNo);
    }
    /**
     * 分页加载
     * @param pageNo
     */
    private void loadPage(int pageNo){
        requestInfo(pageNo, pageSize);
    }

    private void requestInfo(int pageNo,int pageSize) {

        // The search filters are static fields of InformationRecordActivity, so each request uses
        // whatever values that activity last stored.
        DeliveryNetManager.queryInformRecordRequest(httpTask, String.valueOf(pageNo),String.valueOf(pageSize),
                InformationRecordActivity.smsType,InformationRecordActivity.queryDate,
                infoTypeCode,InformationRecordActivity.queryCode,InformationRecordActivity.queryPhone);

    }
    private HttpTask httpTask = new HttpTask(getContext()) {
        @Override
        public void onTrueMsg(Object req, Object res) {
            onSuccess((InformationQueryReq) req, (InformationQueryRes) res);
        }
        @Override
        public void onFalseMsg(Object req, Object res) {
            onFailure((InformationQueryReq) req, (InformationQueryRes) res);
        }
        @Override
        public void onErrorMsg(Object req) {
            onError((InformationQueryReq) req );
        }
        @Override
        public boolean isShowLoading() {
            // Turns off HttpTask's own loading indicator; progress is shown through stateLayout
            // instead.
            return false;
        }

        public void onSuccess(InformationQueryReq requestBean, InformationQueryRes resultBean) {
            showResult(resultBean);
        }

        public void onFailure(InformationQueryReq requestBean, InformationQueryRes resultBean) {
            // Runs HttpTask's default failure handling first, then switches the page to the error
            // state.
            super.onFalseMsg(requestBean,resultBean);
            stateLayout.showState(StateFrameLayout.STATE_ERROR);
        }
        public void onError(InformationQueryReq requestBean) {
            super.onErrorMsg(requestBean);
            stateLayout.showState(StateFrameLayout.STATE_ERROR);
        }
    };

    /**
     * 显示接口查询结果
     * @param resultBean
     */
    private void showResult(InformationQueryRes resultBean) {
        InformationQueryRes.Response body = resultBean.getBody();
        // A missing body or a false result shows state 4 and returns early.
        if (body == null){
            ToastUtils.showToast("暂无数据");
            stateLayout.showState(StateFrameLayout.STATE_ERROR);
            return;
        }
        if (!body.isResult()){
            String msg = body.getMessage();
            ToastUtils.showToast(StringUtils.isEmpty(msg)?"接口异常":msg);
            stateLayout.showState(StateFrameLayout.STATE_ERROR);
            return;
        }
        List<InformationQueryRes.Response.DataBean> itemList = body.getData();

        // Content is shown before the empty check, which may still switch page 1 to the empty
        // state.
        stateLayout.showState(StateFrameLayout.STATE_CONTENT);
        if (ListUtils.isEmpty(itemList)){
            // An empty later page only stops paging and leaves the rows already shown untouched.
            hasMore = false;
            if (1 == pageNo){
                infoList.clear();
                adapter.updateItems(infoList);
                stateLayout.showState(StateFrameLayout.STATE_EMPTY);
            }
            return;
        }

        //每请求一页数据，将数据合并返回集合
        infoList.clear();
        if (1 == pageNo){
            // Page 1 takes the response list itself; later pages are appended to it.
            queryData = itemList;
        }else {
            queryData.addAll(itemList);
        }
        //通过某一天的通知记录，组合成List通知记录的格式
        for (InformationQueryRes.Response.DataBean data : queryData) {
            if (data == null) {
                continue;
            }
            for (InformationQueryRes.Response.DataBean.ContentBean contentBean: data.getContent()) {
                if (contentBean == null){
                    continue;
                }
                InformationBean informationBean = new InformationBean();
                informationBean.setDate(data.getDate());
                informationBean.setContentBean(contentBean);
                infoList.add(informationBean);
            }
        }
        // If every item was null there are no rows; the adapter and hasMore are then left as they
        // were.
        if (ListUtils.isEmpty(infoList)){
            return;
        }
        //计算每页请求所得数据个数，和每页请求数量的大小，判定是否为最后一页
        int requestNum = 0;
        // Page fullness counts content items of this response only, not days: with pageSize 10,
        // days of 6 and 4 items give 10 and hasMore true, while three days of 3 items give 9 and
        // false.
        for (InformationQueryRes.Response.DataBean data:itemList) {
            if (data == null){
                continue;
            }
            for (InformationQueryRes.Response.DataBean.ContentBean contentBean : data.getContent()) {
                if (contentBean == null){
                    continue;
                }
                requestNum +=1;
            }
        }
        hasMore = requestNum == pageSize;

        adapter.updateItems(infoList);
    }

    @Override
    public void onAllSelectedChanged(boolean isSelected) {
        // Reacts only when all items become selected, then reloads the list from page 1 after
        // 1500 ms and resets the shared callback.
        if (!isSelected){
            return;
        }
        // new Handler() binds to the looper of the thread that calls this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadFirstPage();
                if (callback != null){
                    callback.reset();
                }
            }
        },1500);
    }

    @Override
    public void reload() {
        // A reload from stateLayout restarts at page 1.
        reloadFirstPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue eventBean) {
        // Continues only when StringUtils.isEmptyObject returns true for the event; the value must
        // be an Integer for the int cast below.
        if (StringUtils.isEmptyObject(eventBean)){
            String key = eventBean.getKey();
            switch (key){
                case "query_sms":
                    int type = (int) eventBean.getValue();
                    // Only the fragment whose infoType equals the event value reloads, so other
                    // pages keep their rows.
                    if (infoType == type){
                        reloadFirstPage();
                    }
                    break;
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


}
