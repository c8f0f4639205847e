/*
 * Shows the evaluations for one service in a vertical list with pull-to-refresh. initViews builds
 * the adapter, reads the service id from the launching Intent and sends the first request at once.
 * Each pull-down sends the same request again. A reply with status 10001 and a non-empty list is
 * handed to the adapter. A missing data block or an empty list clears the adapter instead, and any
 * other failure only shows a toast.
 */
package com.star.merchant.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.home.adapter.EvaluateAdapter;
import com.star.merchant.home.net.GetEvaluateListReq;
import com.star.merchant.home.net.GetEvaluateListResp;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.http.HttpCallback.StringCallback;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 查看评价
 */
public class EvaluateListActivity extends BaseActivity {

    //列表
    private RecyclerView recyclerView;
    //刷新
    private SmartRefreshLayout refreshLayout;
    //适配器
    private EvaluateAdapter adapter;
    //列表数据
    private List<GetEvaluateListResp.DataBean.ListBean> evaluates = new ArrayList<>();

    //服务Id
    private String serviceId;

    @Override
    protected void initContent() {
        super.initContent();
        // Sets the layout that initViews then searches for rv_evaluate_list and refreshLayout.
        setContentView(R.layout.activity_evaluate_list);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        addTopBar(R.layout.common_top_bar);
        setTopTitle("查看评价");
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) findViewById(R.id.rv_evaluate_list);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        // initList must run before readServiceId, because readServiceId starts the first request
        // and its reply is delivered to the adapter created here.
        initList();
        readServiceId();
        initRefresh();
    }

    private void initRefresh() {
        // Only pull-down refresh is offered; the request carries no paging fields, so one reply
        // holds the whole list.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> {
            onRefresh(layout);
        });
    }

    private void onRefresh(RefreshLayout layout) {
        // The header is closed at once, before the request is sent, so it does not show the
        // request's progress.
        layout.finishRefresh();
        loadEvaluates();
    }

    private void readServiceId() {
        Intent intent = getIntent();
        // serviceId is null when the caller passed no such extra, and it is sent unchanged in that
        // case.
        serviceId = intent.getStringExtra("serviceId");

        loadEvaluates();
    }


    private void initList() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The adapter is created only once, so a repeated call keeps the same instance and its
        // items.
        if (adapter == null) {
            adapter = new EvaluateAdapter(context, inflater);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    //加载评价列表数据
    private void loadEvaluates() {
        // Without a stored user there is no user_id or token to send, so the method returns
        // without a request or any message.
        if(UserPrefs.getStarUserInfo() == null){
            return;
        }

        GetEvaluateListReq evaluateListReq = new GetEvaluateListReq();
        evaluateListReq.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        evaluateListReq.setToken(UserPrefs.getStarUserInfo().getToken());
        evaluateListReq.setService_id(serviceId);

        // FieldMapper turns the request object's fields into the POST parameters.
        HttpUtils.post("http://merchant.example:8080/app/app/order/getEvaluateByService.do", FieldMapper.getFieldValues(evaluateListReq),new StringCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
                hideLoading();
            }

            public void handleResponse(String response) {
                hideLoading();

                // An empty body and JSON that parses to null both get the same generic toast.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                GetEvaluateListResp resp = GsonUtils.fromJson(response, GetEvaluateListResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                // Only status 10001 counts as success; otherwise the server's message is shown, or
                // the generic one when that message is empty.
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }

                GetEvaluateListResp.DataBean data = resp.getData();
                // A successful reply with no data is treated as an empty result and clears any
                // evaluations already shown.
                if (data == null) {
                    if(adapter != null){
                        adapter.clear();
                    }
                    return;
                }

                // After an empty result this field holds that empty or null list; after a missing
                // data block it keeps the previous list.
                evaluates = data.getList();
                if (ListUtils.isEmpty(evaluates)) {
                    if(adapter != null){
                        adapter.clear();
                    }
                    return;
                }

                if(adapter != null){
                    adapter.addEvaluates(evaluates);
                }
            }
        });
    }
}
