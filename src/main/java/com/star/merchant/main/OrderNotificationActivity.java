/*
 * Shows the signed-in user's order notices in a list with pull-to-refresh. initViews finds the
 * list and the refresh layout; setupRecyclerView creates the adapter and makes the first load, and
 * setupRefresh reloads on every pull. loadNotices posts the stored user id and token, parses the
 * reply, and either replaces the adapter's notices or clears them when the reply has no data or an
 * empty list. Error replies leave the current list as it is and only show a toast.
 */
package com.star.merchant.main;

import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.main.adapter.NoticeAdapter;
import com.star.merchant.main.net.GetNoticeListReq;
import com.star.merchant.main.net.GetNoticeListResp;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OrderNotificationActivity extends BaseActivity {

    private RecyclerView notificationList;

    private SmartRefreshLayout refreshLayout;
    /**
     * Created once in setupRecyclerView. The response handler checks it for null before clearing
     * or replacing items.
     */
    private NoticeAdapter noticeAdapter;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_order_notication);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopBarTitle("订单通知");
    }

    @Override
    protected void initViews() {
        super.initViews();

        notificationList = findViewById(R.id.rv_notification);
        refreshLayout = findViewById(R.id.refreshLayout);

        // setupRecyclerView attaches the adapter before it starts the first load, so any reply
        // finds the adapter already in place.
        setupRecyclerView();
        setupRefresh();
    }

    private void setupRefresh() {
        // Load-more is turned off because the whole list is fetched each time, so only
        // pull-to-refresh applies.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The refresh header is closed at once, before loadNotices sends its request, so
                // the header does not stay open while the reply is pending.
                OrderNotificationActivity.this.refreshLayout.finishRefresh();
                loadNotices();
            }
        });
    }

    private void setupRecyclerView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The null check keeps an existing adapter if this setup runs again.
        if (noticeAdapter == null) {
            noticeAdapter = new NoticeAdapter(context, inflater);
        }

        notificationList.setLayoutManager(new LinearLayoutManager(context));
        notificationList.setItemAnimator(new DefaultItemAnimator());
        notificationList.setAdapter(noticeAdapter);
        loadNotices();
    }

    private void loadNotices() {
        // Without stored user info nothing is requested and the list stays as it is.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        GetNoticeListReq req = new GetNoticeListReq();
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());

        // FieldMapper turns the request object's user id and token fields into post parameters.
        Map<String, String> params = FieldMapper.getFieldValues(req);
        HttpUtils.post("http://api.merchant.example:8080/app/app/order/getNoticeList.do",
                params,
                new HttpCallback.StringCallback() {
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
                        // Loading is hidden first on every reply path, before any checks.
                        hideLoading();
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        GetNoticeListResp resp = GsonUtils.fromJson(response, GetNoticeListResp.class);
                        if (resp == null) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        // A status that allSameNonEmpty does not accept against "10001" shows the
                        // server's message or the generic error, and the old list stays.
                        if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                            ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                            return;
                        }

                        GetNoticeListResp.DataBean dataBean = resp.getData();
                        // A successful reply with no data body counts as no notices, so the list
                        // is emptied rather than kept.
                        if (dataBean == null) {
                            if (noticeAdapter != null) {
                                noticeAdapter.clearNotices();
                            }
                            return;
                        }

                        List<GetNoticeListResp.DataBean.ListBean> notices = dataBean.getList();
                        if (ListUtils.isEmpty(notices)) {
                            if (noticeAdapter != null) {
                                noticeAdapter.clearNotices();
                            }
                            return;
                        }

                        // Replacing rather than appending means each refresh shows exactly the
                        // list the server returned.
                        if (noticeAdapter != null) {
                            noticeAdapter.replaceNotices(notices);
                        }
                    }
                });
    }
}
