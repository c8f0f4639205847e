/*
 * Shows a paged list of users fetched with the list type "first", with swipe-to-refresh for page
 * one and load-more for later pages. Every fetch goes through requestList, which reads the shared
 * page and pageSize fields. The handler in userListTask then either rolls page back through
 * stopLoading or replaces or extends userList and hands it to the adapter. A refresh gesture,
 * onRefreshData and a "user_update_first" bus event each reset page to 1 and hasMore to true
 * before fetching. After each successful load, the response's total is posted on EventBus under
 * "user_list_first".
 */
package com.prisalin.agentapp.function.userlist.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.ui.fragment.RefreshableFragment;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.userlist.adapter.FirstUserAdapter;
import com.prisalin.agentapp.function.userlist.bean.UserInfoBean;
import com.prisalin.agentapp.function.userlist.net.UserListReq;
import com.prisalin.agentapp.function.userlist.net.UserListRes;
import com.prisalin.agentapp.function.userlist.net.manager.UserListManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FirstUserListFragment extends RefreshableFragment implements LoadMoreListView.OnLoadMoreListener {
    private SwipeRefreshLayout refreshLayout;
    private Activity activity;
    private LoadMoreListView listView;
    private FirstUserAdapter adapter;
    private UserInfo userInfo;
    private List<UserInfoBean> userList = new ArrayList<>();
    /**
     * 1-based page number sent with each request. onLoadMore raises it before fetching, and
     * stopLoading lowers it again if that fetch fails.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * True while the last page came back full. With pageSize 10, a page of 10 rows keeps it true
     * and a page of 7 sets it false, so the next load-more only closes the footer.
     */
    private boolean hasMore = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity.
        activity = (Activity) context;
    }

    @Override
    protected View createView() {
        return ToastUtils.inflate(activity, R.layout.fragment_first_user);
    }

    @Override
    protected void initUserInfo() {
        userInfo = UserPrefs.getUser();
    }

    @Override
    protected void initView(View view) {
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        listView = (LoadMoreListView) view.findViewById(R.id.lv_first_user);

        adapter = new FirstUserAdapter(activity);
        listView.setAdapter(adapter);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setListeners();
    }

    private void requestList() {
        UserListManager.getUserList(userListTask, "first", String.valueOf(page), String.valueOf(pageSize),
                "", "");
    }

    /**
     * Undoes a failed fetch. For page 3 it steps back to 2 and closes the load-more footer, so the
     * next onLoadMore asks for page 3 again. Page 1 is left as is, and the refresh spinner is
     * stopped in both cases.
     */
    private void stopLoading() {
        if (page > 1) {
            page--;
            listView.finishLoadMore();
        }
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }

    HttpTask userListTask = new HttpTask(activity) {
        @Override
        public void onTrueMsg(Object reqObj, Object resObj) {
            handleUserList((UserListReq) reqObj, (UserListRes) resObj);
        }

        // Every early return goes through stopLoading, so a failed or empty response never leaves
        // page advanced or a spinner running.
        public void handleUserList(UserListReq req, UserListRes res) {
            UserListRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                stopLoading();
                return;
            }
            if (!body.isResult()) {
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                stopLoading();
                return;
            }
            UserListRes.Response.DataBean bean = body.getData();
            if (bean == null) {
                stopLoading();
                return;
            }
            hasMore = bean.getRows().size() == pageSize;
            if (1 == page) {
                // Page 1 adopts the response's own rows list, so later pages are appended to that
                // same list object.
                userList = bean.getRows();
            } else {
                listView.finishLoadMore();
                userList.addAll(bean.getRows());
            }
            //进行中...　改为已下拉状态
            if (refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(false);

            setLoadingState(resolveState(userList));
            adapter.setItems(userList);

            // This fragment also receives its own post because it subscribes to KeyValue, but
            // onEvent ignores this key.
            KeyValue keyValue = new KeyValue("user_list_first", bean.getTotal());
            EventBus.getDefault().post(keyValue);
        }
    };

    private void setListeners() {
        // The list view gets this fragment, whose onLoadMore is the list callback it implements.
        listView.setOnRefreshListener(this);
        // 设置SwipeRefreshLayout的颜色属性
        refreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark,
                android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        // 设置拉动的距离
        refreshLayout.setDistanceToTriggerSync(100);
        // 设置SwipeRefreshLayout的背景颜色
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        // 设置下拉刷新的监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                hasMore = true;
                requestList();
            }
        });
    }

    @Override
    protected View getContentView() {
        return createView();
    }

    @Override
    protected void onRefreshData() {
        page = 1;
        hasMore = true;
        requestList();
    }

    @Override
    public void onLoadMore() {
        // With hasMore false, no request is made and the footer is just closed.
        if (hasMore) {
            ++page;
            requestList();
        } else
            listView.finishLoadMore();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue keyValue) {
        // Only "user_update_first" triggers a reload from page 1; any other key is ignored.
        if (StringUtils.isNotNull(keyValue)) {
            String key = keyValue.getKey();
            switch (key) {
                case "user_update_first":
                    page = 1;
                    hasMore = true;
                    requestList();
                    break;
            }
        }
    }

    @Override
    protected boolean isRefreshable() {
        return true;
    }
}
