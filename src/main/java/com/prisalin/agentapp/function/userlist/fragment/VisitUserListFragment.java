/*
 * Shows a paged list of users fetched with the list type "shangmen", lets the user select all
 * loaded rows, and changes their visit state or deletes one. Paging works through the shared page,
 * pageSize and hasMore fields. requestList fetches, userListTask applies the result, and
 * stopLoading rolls page back on failure. Selection lives in selectedIds and each item's selected
 * flag, both set together by the select-all checkbox. State changes and deletions can also arrive
 * as EventBus events from elsewhere. On success, updateStateTask and deleteTask refetch from page
 * 1 rather than editing userList locally, and every successful list load clears the selection.
 */
package com.prisalin.agentapp.function.userlist.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.ui.widget.load.LoadingLayout;
import com.star.merchant.common.ui.fragment.RefreshableFragment;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.userlist.activity.EditUserActivity;
import com.prisalin.agentapp.function.userlist.adapter.VisitUserAdapter;
import com.prisalin.agentapp.function.userlist.bean.UpdateVisitStateBean;
import com.prisalin.agentapp.function.userlist.bean.UserInfoBean;
import com.prisalin.agentapp.function.userlist.net.DeleteVisitUserReq;
import com.prisalin.agentapp.function.userlist.net.DeleteVisitUserRes;
import com.prisalin.agentapp.function.userlist.net.UpdateVisitUserStateReq;
import com.prisalin.agentapp.function.userlist.net.UpdateVisitUserStateRes;
import com.prisalin.agentapp.function.userlist.net.UserListReq;
import com.prisalin.agentapp.function.userlist.net.UserListRes;
import com.prisalin.agentapp.function.userlist.net.manager.UserListManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisitUserListFragment extends RefreshableFragment implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener {
    private SwipeRefreshLayout refreshLayout;
    private Activity activity;
    private LoadMoreListView listView;
    private VisitUserAdapter adapter;
    private UserInfo userInfo;
    private CheckBox checkAll;
    private List<UserInfoBean> userList = new ArrayList<>();
    /**
     * Ids sent by the start and stop buttons. It is filled only by the select-all click, and
     * cleared after a successful list load or state update.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    private TextView tvStop, tvStart;
    private Button btnAdd;
    /**
     * 1-based page number. onLoadMore raises it before fetching, and stopLoading lowers it if that
     * fetch fails.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * True while the last page held a full pageSize of rows. With pageSize 10, a page of 6 rows
     * sets it false and stops further load-more requests.
     */
    private boolean hasMore = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    protected View createView() {
        return ToastUtils.inflate(activity, R.layout.fragment_visit_user);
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
        listView = (LoadMoreListView) view.findViewById(R.id.lv_visit_user);
        checkAll = (CheckBox) view.findViewById(R.id.ck_all);
        tvStop = (TextView) view.findViewById(R.id.tv_stop);
        tvStart = (TextView) view.findViewById(R.id.tv_start);
        btnAdd = (Button) view.findViewById(R.id.btn_add);

        adapter = new VisitUserAdapter(activity);
        listView.setAdapter(adapter);
        checkAll.setOnClickListener(this);
        tvStop.setOnClickListener(this);
        tvStart.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setListeners();
    }

    private void requestList() {
        UserListManager.getUserList(userListTask, "shangmen", String.valueOf(page), String.valueOf(pageSize),
                "", "");
    }

    /**
     * Rolls back a failed fetch. Page 4 becomes 3 and the load-more footer closes, so a retry asks
     * for page 4 again. Page 1 stays as is. The refresh spinner is stopped either way.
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

        // Each early return goes through stopLoading, so a failed response leaves paging and
        // spinners in a consistent state.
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
            // A short page marks the end of the data.
            hasMore = bean.getRows().size() == pageSize;
            if (1 == page) {
                // Page 1 adopts the response's rows list itself; later pages are appended to it.
                userList = bean.getRows();
            } else {
                listView.finishLoadMore();
                userList.addAll(bean.getRows());
            }
            //进行中...　改为已下拉状态
            if (refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(false);

            // The state is set to SUCCEED even when no rows came back.
            setLoadingState(LoadingLayout.Status.SUCCEED);
            // The rows have just been replaced or extended, so the old selection is dropped and
            // the checkbox is reset to match.
            checkAll.setChecked(false);
            selectedIds.clear();
            adapter.setItems(userList);

            // This fragment receives its own post as a KeyValue subscriber, but onEvent ignores
            // this key.
            KeyValue keyValue = new KeyValue("user_list_visit", bean.getTotal());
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
        // With hasMore false, no request is made and only the footer is closed.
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
        // Three keys are handled, and any other key is ignored. For "update_visit_state" the value
        // must be an UpdateVisitStateBean. For "delete_customer" the value is unboxed to an int
        // id.
        if (StringUtils.isNotNull(keyValue)) {
            String key = keyValue.getKey();
            switch (key) {
                case "user_update_visit":
                    page = 1;
                    hasMore = true;
                    requestList();
                    break;
                case "update_visit_state":
                    UpdateVisitStateBean bean = (UpdateVisitStateBean) keyValue.getValue();
                    if (bean == null) return;
                    // The ids and state come from the event, not from selectedIds, so this path
                    // does not depend on the select-all checkbox.
                    updateVisitState(bean.getIds(), bean.getState());
                    break;
                case "delete_customer":
                    int id = (int) keyValue.getValue();
                    UserListManager.deleteVisitUser(deleteTask, id);
                    break;
            }
        }
    }

    HttpTask deleteTask = new HttpTask(activity) {
        @Override
        public void onTrueMsg(Object reqObj, Object resObj) {
            handleDelete((DeleteVisitUserReq) reqObj, (DeleteVisitUserRes) resObj);
        }

        // A failed delete shows a message and keeps the current list. Only success reloads from
        // page 1, so the deleted row disappears by refetching.
        public void handleDelete(DeleteVisitUserReq req, DeleteVisitUserRes res) {
            DeleteVisitUserRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("接口异常");
                return;
            }
            if (!body.isResult()) {
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            ToastUtils.show("删除成功");
            page = 1;
            hasMore = true;
            requestList();
        }
    };

    /**
     * Shared by the start and stop buttons and by the "update_visit_state" event. An empty id list
     * or empty state stops here with a prompt to press select-all first, so no request is sent.
     */
    private void updateVisitState(List<Integer> ids, String isVisit) {
        if (ListUtils.isEmpty(ids) || TextUtils.isEmpty(isVisit)) {
            ToastUtils.show("请先点击全选按钮");
            return;
        }
        UserListManager.updateVisitUserState(updateStateTask, ids, isVisit);
    }

    HttpTask updateStateTask = new HttpTask(activity) {
        @Override
        public void onTrueMsg(Object reqObj, Object resObj) {
            handleUpdateState((UpdateVisitUserStateReq) reqObj, (UpdateVisitUserStateRes) resObj);
        }

        // Failure only shows a message, and the selection stays as it was.
        public void handleUpdateState(UpdateVisitUserStateReq req, UpdateVisitUserStateRes res) {
            UpdateVisitUserStateRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("接口异常");
                return;
            }
            if (!body.isResult()) {
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            ToastUtils.show("请求成功");
            // Cleared before the reload, so a failed reload does not leave old ids for the next
            // action.
            if (!ListUtils.isEmpty(selectedIds))
                selectedIds.clear();
            // Refetching from page 1 makes the new states visible and resets paging.
            page = 1;
            hasMore = true;
            requestList();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                // Opens the editor with a blank UserInfoBean typed "add_visit" under the "info"
                // extra. This list is not refreshed here; it reloads when a "user_update_visit"
                // event arrives.
                UserInfoBean infoBean = new UserInfoBean();
                infoBean.setType("add_visit");
                Intent editIntent = new Intent(activity, EditUserActivity.class);
                editIntent.putExtra("info", infoBean);
                activity.startActivity(editIntent);
                break;
            case R.id.ck_all:
                // Select-all is all-or-nothing over the rows loaded so far. With three rows
                // loaded, checking gives selectedIds [id1, id2, id3] and marks each item selected;
                // unchecking clears both. Rows loaded later are not included.
                if (!ListUtils.isEmpty(selectedIds))
                    selectedIds.clear();
                for (UserInfoBean item : userList) {
                    item.setSelected(checkAll.isChecked());
                    if (checkAll.isChecked())
                        selectedIds.add(item.getId());
                }
                // The adapter is redrawn because only the item flags changed, not the list.
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_start:
                // "0" is sent for start and "1" for stop; both use the current select-all ids.
                updateVisitState(selectedIds, "0");
                break;
            case R.id.tv_stop:
                updateVisitState(selectedIds, "1");
                break;
        }
    }

    @Override
    protected boolean isRefreshable() {
        return true;
    }
}
