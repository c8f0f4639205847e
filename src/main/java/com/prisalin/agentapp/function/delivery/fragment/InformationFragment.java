/*
 * Shows one tab of a paged list of sent notification records, filtered by a send status chosen
 * from the tab position given to newInstance. A first load, pull-to-refresh, a reload from the
 * error view, a successful resend and a matching "query_sms" event all call
 * getInformationRecordHttp through the same HttpTask. The task's callbacks hand the response to
 * checkRecordResp, which merges pages, flattens the date groups into rows and sets hasMore for
 * load-more. The other query filters come from static fields of InformationRecordActivity, so
 * every tab queries with the same filters.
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
import com.star.merchant.common.bean.MessageEvent;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.activity.InformationRecordActivity;
import com.prisalin.agentapp.function.delivery.adapter.InformationListAdapter;
import com.prisalin.agentapp.function.delivery.bean.InformationBean;
import com.prisalin.agentapp.function.delivery.listener.GetReSendResultListener;
import com.prisalin.agentapp.function.delivery.listener.GetSmsCountListener;
import com.prisalin.agentapp.function.delivery.net.InformationQueryReq;
import com.prisalin.agentapp.function.delivery.net.InformationQueryRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 短信列表
 */

public class InformationFragment extends BaseLazyFragment implements GetReSendResultListener, StateFrameLayout.OnReloadListener {

    /**
     * Bundle key for the tab position that newInstance stores and onCreate reads back.
     */
    private static final String INFO_TYPE = "info_type";

    /**
     * Static, so every instance shares it; it holds the listener passed to the most recent
     * newInstance call and is asked to recount after refreshes and resends.
     */
    private static GetSmsCountListener getSmsCountListener;

    private InformationListAdapter adapter;

    private LayoutInflater mInflater;

    /**
     * Stays -1 until onCreate reads the tab position from the arguments.
     */
    private int position = -1;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView rv_information;

    private StateFrameLayout sf_information;

    /**
     * Page numbers start at 1; refreshData resets to 1 and load-more increments before requesting.
     */
    private int pageNum = 1;

    private int pageSize = 10;

    /**
     * Gates load-more; set true on refresh and recomputed from each successful page.
     */
    private boolean hasMore = false;

    private String sendStatus;

    private List<InformationBean> informationList = new ArrayList<>();

    /**
     * Day-grouped records for every page loaded so far; page 1 replaces it, later pages append to
     * it.
     */
    private List<InformationQueryRes.Response.DataBean> dataListTemp = new ArrayList<>();

    public static InformationFragment newInstance(int position, GetSmsCountListener listener) {
        Bundle bundle = new Bundle();
        bundle.putInt(INFO_TYPE, position);
        InformationFragment fragment = new InformationFragment();
        fragment.setArguments(bundle);
        getSmsCountListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built by newInstance, which always sets arguments.
        position = getArguments().getInt(INFO_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        mInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_information_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sf_information = view.findViewById(R.id.sf_information);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rv_information = view.findViewById(R.id.rv_information);
        initRefresh();
        // initData must follow the findViewById calls because it configures sf_information and
        // rv_information.
        initData();
    }

    @Override
    public void onLazyLoad() {
        // The first load sends the current pageNum, 1 on a new fragment, without switching to the
        // loading state.
        getInformationRecordHttp(pageNum, pageSize);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(loadMoreListener);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
    }

    /**
     * finishRefresh runs right after the request is sent, so the header closes before the response
     * arrives.
     */
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            refreshData();
            if (getSmsCountListener != null) {
                getSmsCountListener.getCount();
            }
            refreshLayout.finishRefresh();
        }
    };

    OnLoadmoreListener loadMoreListener = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            // With hasMore false no request is made; the footer is closed either way.
            if (hasMore) {
                pageNum += 1;
                querySmsRecord(pageNum);
            } else {
                UIUtils.showToastSafe("无更多通知记录");
            }
            refreshlayout.finishLoadmore();
        }
    };

    private void initData() {
        // Maps the tab index to the status filter sent to the server; an index outside 0 to 3
        // leaves sendStatus null.
        switch (position) {
            case 0:
                sendStatus = "";
                break;
            case 1:
                sendStatus = "500";
                break;
            case 2:
                sendStatus = "1";
                break;
            case 3:
                sendStatus = "200";
                break;
        }
        sf_information.setOnReloadListener(this);
        adapter = new InformationListAdapter(getContext(), mInflater);
        adapter.setReSendResultListener(this);
        rv_information.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_information.setItemAnimator(new DefaultItemAnimator());
        rv_information.setAdapter(adapter);
    }

    /**
     * Restarts paging at page 1 and assumes more pages until the response says otherwise.
     */
    private void refreshData() {
        pageNum = 1;
        hasMore = true;
        sf_information.showState(StateFrameLayout.STATE_LOADING);
        querySmsRecord(pageNum);
    }

    /**
     * 通知记录列表
     */
    private void querySmsRecord(int page) {
        getInformationRecordHttp(page, pageSize);
    }

    /**
     * 查询通知记录列表
     *
     * @param size : 每页记录数
     */
    private void getInformationRecordHttp(int page, int size) {
        DeliveryNetManager.queryInformRecordRequest(
                mInformationRecordTask,
                String.valueOf(page),
                String.valueOf(size),
                InformationRecordActivity.smsType,
                InformationRecordActivity.queryDate,
                sendStatus,
                InformationRecordActivity.queryPhone,
                InformationRecordActivity.queryCode);
    }

    /**
     * isShowLoading returns false, so no loading dialog is requested; progress and errors show
     * only through sf_information.
     */
    private HttpTask mInformationRecordTask = new HttpTask<InformationQueryReq, InformationQueryRes>(getContext()) {
        @Override
        public boolean isShowLoading() {
            return false;
        }

        @Override
        public void onTrueMsg(InformationQueryReq request, InformationQueryRes response) {
            checkRecordResp(response);
        }

        @Override
        public void onFalseMsg(InformationQueryReq request, InformationQueryRes response) {
            super.onFalseMsg(request, response);
            sf_information.showState(StateFrameLayout.STATE_ERROR);
        }

        @Override
        public void onErrorMsg(InformationQueryReq request) {
            super.onErrorMsg(request);
            sf_information.showState(StateFrameLayout.STATE_ERROR);
        }
    };

    /**
     * An absent body or a false result shows the error state; the server message is toasted when
     * present.
     */
    private void checkRecordResp(InformationQueryRes response) {
        InformationQueryRes.Response body = response.getBody();
        if (body == null) {
            UIUtils.showToastSafe("暂无数据");
            sf_information.showState(StateFrameLayout.STATE_ERROR);
            return;
        }
        if (!body.isResult()) {
            String remark = body.getMessage();
            UIUtils.showToastSafe(StringUtils.isEmpty(remark) ? "接口异常" : remark);
            sf_information.showState(StateFrameLayout.STATE_ERROR);
            return;
        }
        List<InformationQueryRes.Response.DataBean> dataList = body.getData();
        sf_information.showState(StateFrameLayout.STATE_CONTENT);
        // The content state set just above is replaced by the empty state only when page 1 has no
        // data; an empty later page keeps the rows already shown.
        if (ListUtils.isEmpty(dataList)) {
            hasMore = false;
            if (1 == pageNum) {
                informationList.clear();
                adapter.setContent(informationList);
                sf_information.showState(StateFrameLayout.STATE_EMPTY);
            }
            return;
        }
        // The row list is rebuilt from every accumulated page rather than appended to.
        informationList.clear();
        if (1 == pageNum) {
            dataListTemp = dataList;
        } else {
            dataListTemp.addAll(dataList);
        }

        for (InformationQueryRes.Response.DataBean data : dataListTemp) {
            if (data == null) {
                continue;
            }
            List<InformationQueryRes.Response.DataBean.ContentBean> contentList = data.getContent();
            // Each non-null content item becomes one row tagged with its group's date, so a day
            // with three items yields three rows sharing that date.
            for (InformationQueryRes.Response.DataBean.ContentBean contentBean : contentList) {
                if (contentBean == null) {
                    continue;
                }
                InformationBean informationBean = new InformationBean();
                informationBean.setDate(data.getDate());
                informationBean.setContentBean(contentBean);
                informationList.add(informationBean);
            }
        }

        if (ListUtils.isEmpty(informationList)) {
            return;
        }

        // Counts only this page's non-null items, not the accumulated total.
        int currentReqCount = 0;

        for (InformationQueryRes.Response.DataBean dataBean : dataList) {
            if (dataBean == null) {
                continue;
            }
            List<InformationQueryRes.Response.DataBean.ContentBean> contentList = dataBean.getContent();
            for (InformationQueryRes.Response.DataBean.ContentBean contentBean : contentList) {
                if (contentBean == null) {
                    continue;
                }
                currentReqCount += 1;
            }
        }

        // With pageSize 10, a page of two days holding 6 and 4 items gives 10, so hasMore is true;
        // 6 and 3 gives 9 and stops load-more.
        hasMore = currentReqCount == pageSize;
        adapter.setContent(informationList);
    }

    /**
     * 重新发送结果 true:成功, false:失败
     */
    @Override
    public void onResult(boolean result) {
        // A failed resend leaves the list and count unchanged.
        if (!result) {
            return;
        }
        // A successful resend reloads the list from page 1 after 1500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
                if (getSmsCountListener != null) {
                    getSmsCountListener.getCount();
                }
            }
        }, 1500);
    }

    @Override
    public void reload() {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Only a "query_sms" event is handled; its content is cast to int and compared with this
        // tab's position, so only the matching tab reloads.
        if (StringUtils.notNull(event)) {
            switch (event.getTitle()) {
                case "query_sms":
                    int content = (int) event.getContent();
                    if (position == content) {
                        refreshData();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in onCreateView, so a view recreated later
        // registers again without being registered twice.
        EventBus.getDefault().unregister(this);
    }
}
