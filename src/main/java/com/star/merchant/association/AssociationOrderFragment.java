/*
 * Shows a pull-to-refresh list of agreement orders for one order state and reloads it from the
 * server at several points. The int given to newInstance is stored in the arguments, read back in
 * onCreate and turned into the state string in initList. Every load posts the stored user id,
 * token and state. Loads start from initList, onResume, onLazyLoad, pull-to-refresh, reload
 * requests from the state layout or the adapter, and a "recharge_state" event. A response counts
 * as success only when its status is "10001"; every other result shows the empty state.
 */
package com.star.merchant.association;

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
import com.star.merchant.association.net.GetAssociationReq;
import com.star.merchant.association.net.GetAssociationResp;
import com.star.merchant.common.model.KeyValue;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AssociationOrderFragment extends LazyLoadFragment implements StateFrameLayout.OnReloadListener {

    private RecyclerView orderList;
    private SmartRefreshLayout refreshLayout;
    private StateFrameLayout stateLayout;

    private String state;
    private AssociationOrderAdapter adapter;
    private LayoutInflater inflater;
    private int infoType;

    public static AssociationOrderFragment newInstance(int infoType) {
        // Passing the value through the arguments bundle lets it survive when the framework
        // recreates the fragment; onCreate reads it back under the same "info_type" key.
        Bundle bundle = new Bundle();
        bundle.putInt("info_type", infoType);
        AssociationOrderFragment fragment = new AssociationOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here is what lets onEvent receive KeyValue posts; the matching unregister is
        // in onDestroyView.
        EventBus.getDefault().register(this);
        infoType = getArguments().getInt("info_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept so initList can pass it to the adapter.
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_association_order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateLayout = view.findViewById(R.id.sf_information);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        orderList = view.findViewById(R.id.rv_order);
        // Both init methods need the views found above, and initList also starts the first load,
        // so they must run after the findViewById calls.
        initRefresh();
        initList();
    }


    @Override
    public void onLazyLoad() {
        loadData();
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);
        // Only pull-down refresh is enabled, so each load fetches the whole list instead of a
        // page.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
    }

    private void initList() {
        // An infoType of 2 becomes the state "2", which is both sent in the request and given to
        // the adapter.
        state = String.valueOf(infoType);
        stateLayout.setOnReloadListener(this);
        adapter = new AssociationOrderAdapter(getContext(), inflater, state);
        orderList.setLayoutManager(new LinearLayoutManager(getContext()));
        orderList.setItemAnimator(new DefaultItemAnimator());
        orderList.setAdapter(adapter);
        // Reload requests from the adapter go through the same loadData path as every other
        // trigger.
        adapter.setOnReloadListener(new StateFrameLayout.OnReloadListener() {
            @Override
            public void reload() {
                loadData();
            }
        });
        loadData();
    }

    /**
     * This field is set when the fragment is constructed, so it is ready before initRefresh
     * registers it.
     */
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            refreshData();
            // The refresh header is dismissed as soon as the request is sent, not when the
            // response arrives; during the wait the state layout shows its loading state.
            AssociationOrderFragment.this.refreshLayout.finishRefresh();
        }
    };

    private void refreshData() {
        // The loading state stays until the callback replaces it with the content or the empty
        // state.
        stateLayout.showState(StateFrameLayout.STATE_LOADING);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        GetAssociationReq req = new GetAssociationReq();
        // With no stored user, nothing is sent and the current screen state does not change.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setState(state);
        // FieldMapper flattens the request fields into the parameter map; the result comes back
        // through the callback below.
        HttpUtils.post("http://www.merchant-service.example:8080/app/app/order/getAgreementOrderListBs.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // After a failure the exception text is shown and the view falls back to the empty
                // state, from which reload can retry.
                ToastUtils.show(e.toString());
                stateLayout.showState(StateFrameLayout.STATE_EMPTY);
            }

            public void handleResponse(String response) {
                // An empty body, JSON that does not parse and a status other than "10001" each end
                // with a toast and the empty state; for a bad status, the server's own message is
                // used when it has one.
                if (TextUtils.isEmpty(response)) {
                    stateLayout.showState(StateFrameLayout.STATE_EMPTY);
                    ToastUtils.show("数据返回错误");
                    return;
                }
                GetAssociationResp resp = GsonUtils.fromJson(response, GetAssociationResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    stateLayout.showState(StateFrameLayout.STATE_EMPTY);
                    return;
                }
                boolean isSuccess = StringUtils.isSame("10001", resp.getStatus());
                if (!isSuccess) {
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    stateLayout.showState(StateFrameLayout.STATE_EMPTY);
                    return;
                }
                GetAssociationResp.DataBean data = resp.getData();
                showData(data);
            }
        });
    }

    private void showData(GetAssociationResp.DataBean data) {
        // Null data is treated as having no orders.
        if (data == null) {
            ToastUtils.show("暂无数据");
            stateLayout.showState(StateFrameLayout.STATE_EMPTY);
            return;
        }
        stateLayout.showState(StateFrameLayout.STATE_CONTENT);
        List<GetAssociationResp.DataBean.AgreementOrderListBean> agreementOrderList = data.getAgreementOrderList();
        // An empty or null list clears the adapter, so old orders are not left on screen;
        // otherwise the orders go to addOrders.
        if (ListUtils.isEmpty(agreementOrderList)) {
            stateLayout.showState(StateFrameLayout.STATE_EMPTY);
            adapter.clearOrders();
        } else {
            adapter.addOrders(agreementOrderList);
            stateLayout.showState(StateFrameLayout.STATE_CONTENT);
        }
    }

    @Override
    public void reload() {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue keyValue) {
        if (StringUtils.isEmptyObject(keyValue)) {
            boolean isSuccess;
            String key = keyValue.getKey();
            switch (key) {
                case "recharge_state":
                    // The value must be a Boolean, or this cast throws.
                    isSuccess = (boolean) keyValue.getValue();
                    if (isSuccess) {
                        loadData();
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
