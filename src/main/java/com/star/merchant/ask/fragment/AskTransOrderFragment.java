/*
 * Shows one tab of the user's ask orders, with the tab chosen by the "info_type" argument.
 * newInstance stores that argument, onCreate reads it into infoType, and initList maps infoType to
 * the state string that is sent to the server and also given to AskTransOrderAdapter. loadOrders
 * parses the reply with Gson into GetAskTransOrderListResp, and showOrders moves stateLayout to
 * CONTENT or EMPTY. Pull-down, the state layout's reload action and the adapter's reload callback
 * all go through refreshData.
 */
package com.star.merchant.ask.fragment;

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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.star.merchant.ask.adapter.AskTransOrderAdapter;
import com.star.merchant.ask.net.GetAskTransOrderListReq;
import com.star.merchant.ask.net.GetAskTransOrderListResp;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.fragment.LazyLoadFragment;

import java.util.List;

import okhttp3.Call;

public class AskTransOrderFragment extends LazyLoadFragment implements StateFrameLayout.OnReloadListener {

    private StateFrameLayout stateLayout;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private LayoutInflater inflater;
    private AskTransOrderAdapter adapter;

    /**
     * Holds the order state for this tab. It stays null until initList runs, and also stays null
     * when infoType falls outside 0–4, in which case loadOrders sends it as null.
     */
    private String state;

    /**
     * The tab index, read from the arguments in onCreate.
     */
    private int infoType;

    /**
     * Use this factory to create the fragment. onCreate calls getArguments().getInt, so an
     * instance made with the bare constructor has null arguments and throws there.
     */
    public static AskTransOrderFragment newInstance(int infoType) {
        Bundle args = new Bundle();
        args.putInt("info_type", infoType);
        AskTransOrderFragment fragment = new AskTransOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infoType = getArguments().getInt("info_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_ask_trans_order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        stateLayout = view.findViewById(R.id.sf_information);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.rv_order);
        initRefresh();
        initList();
    }

    @Override
    public void onLazyLoad() {
        loadOrders();
    }

    /**
     * Load-more is disabled, so each load replaces the whole list.
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableLoadmore(false);
        ClassicsHeader header = new ClassicsHeader(getContext());
        refreshLayout.setRefreshHeader(header);
    }

    /**
     * finishRefresh is called without waiting for loadOrders' response; the loading state shown by
     * refreshData stands in until the reply arrives.
     */
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            refreshData();
            refreshLayout.finishRefresh();
        }
    };

    private void initList() {
        // tab index to the order state sent to the server
        switch (infoType) {
            case 0:
                state = "0";
                break;
            case 1:
                state = "1";
                break;
            case 2:
                state = "2";
                break;
            case 3:
                state = "4";
                break;
            case 4:
                state = "3";
                break;
            default:
                break;
        }

        stateLayout.setOnReloadListener(this);
        // The adapter receives the same state string and is also given this fragment as its reload
        // listener, so the adapter can trigger refreshData.
        adapter = new AskTransOrderAdapter(getContext(), inflater, state);
        adapter.setOnReloadListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        loadOrders();
    }

    // state 1 while reloading, 2 with content, 3 when there is nothing to show
    private void refreshData() {
        stateLayout.setState(StateFrameLayout.STATE_LOADING);
        loadOrders();
    }

    @Override
    public void reload() {
        refreshData();
    }


    /**
     * Returns before posting when no user is stored, leaving the current state layout as it is.
     * Otherwise it sends user id, token and the tab's state.
     */
    private void loadOrders() {
        GetAskTransOrderListReq req = new GetAskTransOrderListReq();

        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setState(state);

        HttpUtils.post("http://www.merchant.example:8080/app/app/order/getBsAskOrderList.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(String s) {
                handleResponse(s);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
                stateLayout.setState(StateFrameLayout.STATE_EMPTY);
            }

            // An empty body, a null Gson result or a status failing allSameNonEmpty against
            // "10001" each set EMPTY and show a toast, preferring the server's message. A passing
            // reply hands its data, which may be null, to showOrders.
            public void handleResponse(String s) {
                if (TextUtils.isEmpty(s)) {
                    stateLayout.setState(StateFrameLayout.STATE_EMPTY);
                    ToastUtils.show("数据返回错误");
                    return;
                }
                GetAskTransOrderListResp resp = GsonUtils.fromJson(s, GetAskTransOrderListResp.class);
                if (resp == null) {
                    stateLayout.setState(StateFrameLayout.STATE_EMPTY);
                    ToastUtils.show("数据返回错误");
                    return;
                }
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    stateLayout.setState(StateFrameLayout.STATE_EMPTY);
                    return;
                }
                GetAskTransOrderListResp.DataBean dataBean = resp.getData();
                showOrders(dataBean);
            }
        });
    }

    /**
     * A null data block shows EMPTY without clearing the adapter. An empty or null askOrderList
     * clears the adapter first, and a non-empty list switches to CONTENT and replaces the
     * adapter's items. For example, a reply with two orders leaves two rows showing.
     */
    private void showOrders(GetAskTransOrderListResp.DataBean dataBean) {
        if (dataBean == null) {
            ToastUtils.show("暂无数据");
            stateLayout.setState(StateFrameLayout.STATE_EMPTY);
            return;
        }
        List<GetAskTransOrderListResp.DataBean.AskOrderListBean> list = dataBean.getAskOrderList();
        if (ListUtils.isEmpty(list)) {
            adapter.clear();
            stateLayout.setState(StateFrameLayout.STATE_EMPTY);
        } else {
            stateLayout.setState(StateFrameLayout.STATE_CONTENT);
            adapter.setItems(list);
        }
    }

}
