/*
 * Lists cash-out orders of one state in pages of ten, loaded over HTTP and shown through a
 * pull-to-refresh layout and a state layout. The state comes from the fragment arguments and is
 * sent, with the stored user's id and token and a fixed type, on every request. Refresh, reload,
 * resume and lazy load all restart at page 1, while load-more advances pageNum and appends.
 * Replies pass through validation in queryMyOrder and then checkResp, which updates the row list,
 * hasMore and the empty or content state; failures roll pageNum back through onRequestFailed.
 */
package com.star.merchant.cashout.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.star.merchant.association.net.GetAssociationResp;
import com.star.merchant.cashout.adapter.CashAssociationOrderAdapter;
import com.star.merchant.cashout.net.GetCashOutReq;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.utils.GsonUtil;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.okhttp.CallBackUtil;
import com.star.merchant.okhttp.OkhttpUtil;
import com.star.merchant.utils.MapUtil;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CashAssociationOrderFragment extends BaseLazyFragment implements StateFrameLayout.OnReloadListener {
    private static final String CASH_TYPE = "cash_type";
    /**
     * Sent as the request's type field on every query.
     */
    private static final String CASH_OUT_TYPE = "3";
    private LayoutInflater mInflater;
    private RecyclerView rv_order;
    private CashAssociationOrderAdapter adapter;
    /**
     * pageNum is the last page requested and hasMore gates load-more; hasMore is recomputed from
     * the size of each non-empty page.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private int state;
    private boolean hasMore = true;
    /**
     * Page 1 replaces this with the response's own list, and later pages append to that list.
     */
    private List<GetAssociationResp.DataBean.AgreementOrderListBean> listBeen = new ArrayList<>();

    private SmartRefreshLayout refreshLayout;
    private StateFrameLayout sf_information;

    public static CashAssociationOrderFragment newInstance(int state){
        Bundle args = new Bundle();
        args.putInt(CASH_TYPE, state);
        CashAssociationOrderFragment fragment = new CashAssociationOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must come from newInstance; a fragment built another way has null arguments
        // and fails here.
        state = getArguments().getInt(CASH_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        return inflater.inflate(R.layout.fragment_association_order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sf_information = view.findViewById(R.id.sf_information);
        refreshLayout = view.findViewById((R.id.refreshLayout));
        rv_order = view.findViewById(R.id.rv_order);

        initRefresh();
        // initData already queries page 1, and onLazyLoad and onResume also reset to page 1 and
        // query, so the first display can send more than one page-1 request.
        initData();
    }

    @Override
    public void onLazyLoad() {
        pageNum = 1;
        hasMore = true;
        queryMyOrder(pageNum);
    }


    @Override
    public void onResume() {
        super.onResume();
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
        adapter = new CashAssociationOrderAdapter(getContext(), mInflater, state);
        rv_order.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_order.setItemAnimator(new DefaultItemAnimator());
        rv_order.setAdapter(adapter);
        // Registers a page-1 reload for the adapter to invoke.
        adapter.setOnReloadListener(new StateFrameLayout.OnReloadListener() {
            @Override
            public void reload() {
                pageNum = 1;
                hasMore =true;
                queryMyOrder(pageNum);
            }
        });
        pageNum = 1;
        hasMore = true;
        queryMyOrder(pageNum);
    }



    private void refreshData() {
        sf_information.showState(StateFrameLayout.STATE_LOADING);
        pageNum = 1;
        hasMore = true;
        queryMyOrder(pageNum);
    }


    /**
     * Posts one page as a form map built from the request bean, and returns with no request and no
     * state change when no user is stored. The page parameter is captured by the callbacks so
     * failures report the page that was asked for, while checkResp reads the field instead.
     */
    private void queryMyOrder(final int pageNum) {
        GetCashOutReq req = new GetCashOutReq();
        if (SPManager.getStarUser() == null) {
            return;
        }
        req.setPage(String.valueOf(pageNum));
        req.setShow_count(String.valueOf(pageSize));
        req.setUser_id(SPManager.getStarUser().getUser_id());
        req.setToken(SPManager.getStarUser().getToken());
        req.setState(state + "");
        req.setType(CASH_OUT_TYPE);
        Map<String, String> myOrderMap = MapUtil.transBean2Map2(req);
        OkhttpUtil.okHttpPost("http://www.merchant-api.example:8080/app/app/order/getCashoutOrderList.do", myOrderMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                UIUtils.showToastSafe(e.toString());
                onRequestFailed(pageNum);
            }

            @Override
            public void onResponse(String response) {
                // Content state is shown before the reply is checked, so every reply clears a
                // loading state set by refreshData.
                sf_information.showState(StateFrameLayout.STATE_CONTENT);
                if (TextUtils.isEmpty(response)) {
                    UIUtils.showToastSafe("数据返回错误");
                    onRequestFailed(pageNum);
                    return;
                }
                GetAssociationResp associationResp = GsonUtil.GsonToBean(response, GetAssociationResp.class);
                if (associationResp == null) {
                    UIUtils.showToastSafe("数据返回错误");
                    onRequestFailed(pageNum);
                    return;
                }
                // Any status other than 10001 is shown with the server's message, or a fallback
                // text when that is empty, and handled as a failure.
                if (!StringUtils.equals("10001", associationResp.getStatus())) {
                    UIUtils.showToastSafe(StringUtils.isEmpty(associationResp.getMessage()) ? "数据返回错误" : associationResp.getMessage());
                    onRequestFailed(pageNum);
                    return;
                }
                GetAssociationResp.DataBean data = associationResp.getData();
                checkResp(data);
            }
        });
    }

    private void checkResp(GetAssociationResp.DataBean dataBean) {
        // A null data block only shows a toast; rows and paging stay as they were.
        if (dataBean == null) {
            UIUtils.showToastSafe("暂无数据");
            return;
        }
        sf_information.showState(StateFrameLayout.STATE_CONTENT);
        List<GetAssociationResp.DataBean.AgreementOrderListBean> list = dataBean.getAgreementOrderList();
        // An empty page ends load-more; on page 1 it also clears rows and shows the empty state,
        // while on later pages the rows already shown stay.
        if (ListUtils.isEmpty(list)) {
            hasMore = false;
            if (1 == pageNum) {
                listBeen.clear();
                adapter.setEmpty();
                sf_information.showState(StateFrameLayout.STATE_EMPTY);
            }
            return;
        }
        if (1 == pageNum) {
            listBeen = list;
        } else {
            listBeen.addAll(list);
        }

        // With pageSize 10, a page of 10 rows keeps hasMore true and a page of 7 sets it false.
        hasMore = list.size() >= pageSize;
        adapter.setOrderList(listBeen);
    }


    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            pageNum = 1;
            hasMore = true;
            refreshData();
            // The header closes right after the request is sent, not when the reply arrives.
            refreshLayout.finishRefresh();
        }
    };


    OnLoadmoreListener loadMoreListener = new OnLoadmoreListener() {

        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            // The page is advanced before querying; if that request fails, onRequestFailed steps
            // it back.
            if (hasMore) {
                pageNum++;
                queryMyOrder(pageNum);
            } else {
                UIUtils.showToastSafe("无更多数据");
            }
            refreshlayout.finishLoadmore();
        }
    };

    /**
     * Rolls back only a failed later page that is still current: if load-more moved pageNum to 3
     * and page 3 fails, it returns to 2 so the next load-more asks for 3 again; if a refresh reset
     * it to 1 meanwhile, it is left alone.
     */
    private void onRequestFailed(int requestPage) {
        sf_information.showState(StateFrameLayout.STATE_CONTENT);
        if (requestPage > 1 && pageNum == requestPage) {
            pageNum = requestPage - 1;
        }
    }

    @Override
    public void reload() {
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
