/*
 * Shows a paged list of orders on the cash-out screen, fetched from the server for the state
 * number passed to newInstance. Every page-1 path (view creation, lazy load, resume,
 * pull-to-refresh and the reload callbacks) resets pageNum to 1 and hasMore to true before calling
 * queryMyOrder. Load-more advances pageNum only while hasMore is set. A successful response goes
 * to checkResp, which grows listBeen and passes it to the adapter; every failure path goes through
 * onRequestFailed, which may roll the page counter back.
 */
package com.star.merchant.cashout.net;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.star.merchant.ask.net.GetAskTransOrderListResp;
import com.star.merchant.cashout.adapter.AskTransOrderAdapter;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.fragment.LazyLoadFragment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/*
    提现页面 运单信息列表
 */
public class CashAskTransOrderFragment extends LazyLoadFragment implements StateFrameLayout.OnReloadListener {

    /**
     * Bundle key that newInstance writes and onCreate reads; both must use the same key.
     */
    private static final String CASH_STATE = "cash_state";
    private StateFrameLayout sf_information;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_order;

    private AskTransOrderAdapter adapter;
    private LayoutInflater mInflater;
    /**
     * State number from the arguments; it is sent as the request's state field and given to the
     * adapter, so one fragment instance always lists a single state.
     */
    private int state;

    /**
     * Next page to request, starting at 1; shared by the refresh, load-more and failure paths, and
     * read by checkResp to decide between replacing and appending.
     */
    private int pageNum = 1;
    /**
     * Sent as show_count; a page that returns fewer items than this ends paging.
     */
    private int pageSize = 10;
    /**
     * Cleared when a page comes back short or empty; load-more then shows a toast instead of
     * sending a request.
     */
    private boolean hasMore = true;

    private static final String CASH_OUT_TYPE = "2"; //提现

    /**
     * Items accumulated across pages. After page 1 this is the same list object as the one in the
     * response, so later pages are appended into that list.
     */
    private List<GetAskTransOrderListResp.DataBean.AskOrderListBean> listBeen = new ArrayList<>();

    /**
     * Puts state in the arguments Bundle so it is restored with the fragment; a fragment created
     * without these arguments makes onCreate throw, because getArguments() is null.
     */
    public static CashAskTransOrderFragment newInstance(int state) {
        Bundle args = new Bundle();
        args.putInt(CASH_STATE, state);
        CashAskTransOrderFragment fragment = new CashAskTransOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = getArguments().getInt(CASH_STATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for initData, which builds the adapter with it; onViewCreated runs after this
        // method, so the field is set by then.
        mInflater = inflater;
        return inflater.inflate(R.layout.fragment_ask_trans_order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be looked up before initRefresh and initData, which both use them.
        sf_information = view.findViewById(R.id.sf_information);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rv_order = view.findViewById(R.id.rv_order);

        initRefresh();

        initData();
    }

    @Override
    public void onLazyLoad() {
        // Lazy load restarts from page 1, so the next successful response replaces the list
        // instead of appending to it.
        pageNum = 1;
        hasMore = true;
        queryMyOrder(pageNum);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume asks for page 1 again; when it arrives, it replaces any extra pages already
        // loaded.
        pageNum = 1;
        hasMore = true;
        queryMyOrder(pageNum);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadmoreListener(loadMoreListener);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
    }

    private void initData() {
        sf_information.setOnReloadListener(this);
        adapter = new AskTransOrderAdapter(getContext(), mInflater, state);
        adapter.setOnReloadListener(this);
        rv_order.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_order.setItemAnimator(new DefaultItemAnimator());
        rv_order.setAdapter(adapter);

        // The adapter must exist before any response arrives, because checkResp writes into it.
        pageNum = 1;
        hasMore = true;
        queryMyOrder(pageNum);
    }

    private void refreshData() {
        // Only this page-1 path shows the loading state first; onResponse or onRequestFailed
        // switches back to content.
        sf_information.setState(StateFrameLayout.STATE_LOADING);
        pageNum = 1;
        hasMore = true;
        queryMyOrder(pageNum);
    }

    /**
     * The parameter shadows the field. The callback captures the requested page, so
     * onRequestFailed can compare it with the field's current value.
     */
    private void queryMyOrder(int pageNum) {
        GetCashOutReq req = new GetCashOutReq();
        // Without stored user info no request is sent and no callback runs, so the view state
        // stays as it was.
        if (null == UserPrefs.getStarUserInfo()) {
            return;
        }

        req.setPage(String.valueOf(pageNum));
        req.setShow_count(String.valueOf(pageSize));
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setState("" + state);
        req.setType(CASH_OUT_TYPE);

        // req is turned into the post parameters by FieldMapper.getFieldValues; the result arrives
        // through the StringCallback below.
        HttpUtils.post("http://www.service.example:8080/app/app/order/getCashoutOrderList.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
                onRequestFailed(pageNum);
            }

            @Override
            public void onResponse(String json) {
                // Content state is set before any check, so a loading indicator from refreshData
                // is cleared on every response, valid or not.
                sf_information.setState(StateFrameLayout.STATE_CONTENT);
                if (TextUtils.isEmpty(json)) {
                    ToastUtils.show("数据返回错误");
                    onRequestFailed(pageNum);
                    return;
                }
                GetAskTransOrderListResp resp = GsonUtils.fromJson(json, GetAskTransOrderListResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    onRequestFailed(pageNum);
                    return;
                }

                // Any status that StringUtils.allSameNonEmpty does not match against "10001"
                // counts as failure; the server message is shown when present, otherwise the
                // generic text.
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    onRequestFailed(pageNum);
                    return;
                }

                GetAskTransOrderListResp.DataBean data = resp.getData();
                checkResp(data);
            }
        });
    }

    /**
     * Uses the field pageNum, not the page the request carried, so a response that arrives after
     * pageNum changed is treated as the newer page.
     */
    private void checkResp(GetAskTransOrderListResp.DataBean data) {
        // A missing data part only shows a toast; the list, pageNum and hasMore keep their values.
        if (null == data) {
            ToastUtils.show("暂无数据");
            return;
        }

        sf_information.setState(StateFrameLayout.STATE_CONTENT);

        // An empty page stops paging. Only on page 1 is the visible list cleared and the empty
        // state shown; an empty later page leaves earlier items in place.
        if (ListUtils.isEmpty(data.getAskOrderList())) {
            hasMore = false;

            if (1 == pageNum) {
                listBeen.clear();
                adapter.clear();
                sf_information.setState(StateFrameLayout.STATE_EMPTY);
            }

            return;
        }

        if (1 == pageNum) {
            listBeen = data.getAskOrderList();
        } else {
            listBeen.addAll(data.getAskOrderList());
        }
        // With pageSize 10, a page of 10 items keeps hasMore true; a page of 7 sets it false, and
        // load-more stops.
        hasMore = data.getAskOrderList().size() >= pageSize;

        //刷新数据
        adapter.appendData(listBeen);
    }

    /**
     * Rolls back only a failed load-more page whose number still equals pageNum. For example,
     * load-more raises pageNum to 3 and the request fails, so pageNum goes back to 2 and the next
     * load-more asks for 3 again. If a refresh had set pageNum to 1 in the meantime, it stays 1.
     */
    private void onRequestFailed(int requestPage) {
        sf_information.setState(StateFrameLayout.STATE_CONTENT);
        if (requestPage > 1 && pageNum == requestPage) {
            pageNum = requestPage - 1;
        }
    }

    @Override
    public void reload() {
        // The StateFrameLayout and adapter reload callbacks both land here and restart from page 1
        // with the loading state.
        refreshData();
    }

    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            refreshData();
            // finishRefresh runs right after the request is sent, so the pull header closes
            // without waiting for the response.
            CashAskTransOrderFragment.this.refreshLayout.finishRefresh();
        }
    };

    OnLoadmoreListener loadMoreListener = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            // pageNum is raised before the request; onRequestFailed lowers it again if that page
            // fails.
            if (hasMore) {
                pageNum++;
                queryMyOrder(pageNum);
            } else {
                ToastUtils.show("无更多数据");
            }
            // Load-more always finishes at once, whether or not a request went out.
            refreshLayout.finishLoadmore();
        }
    };

}
