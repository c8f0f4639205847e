/*
 * Shows the agent's problem shipments that are waiting to be returned, as a paged list the user
 * can select from, and sends the chosen ones back in one batch request. Pull-to-refresh, reload
 * and scroll-to-end all go through requestProblemList, which asks ProblemExpressManager for page
 * pageNum with the WAIT_BACK status. The callback in queryProblemTask then replaces or extends
 * rows and hands them to the adapter. Row checkboxes and the select-all box keep selectedRows in
 * step with the adapter's checked state, and the confirm dialog passes selectedRows to
 * backProblems. A successful return resets paging to page 1 and fetches again.
 */
package com.prisalin.agentapp.function.problemexpress.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.star.merchant.common.ui.fragment.RefreshableFragment;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.ui.widget.load.LoadingLayout;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.problemexpress.adapter.WaitBackAdapter;
import com.prisalin.agentapp.function.problemexpress.net.BackProblemExpressReq;
import com.prisalin.agentapp.function.problemexpress.net.BackProblemExpressRes;
import com.prisalin.agentapp.function.problemexpress.net.QueryProblemReq;
import com.prisalin.agentapp.function.problemexpress.net.QueryProblemRes;
import com.prisalin.agentapp.function.problemexpress.net.manager.ProblemExpressManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问题件待退回
 */
public class WaitBackFragment extends RefreshableFragment implements
        View.OnClickListener, LoadMoreListView.OnLoadMoreListener {

    /**
     * Set in onAttach and used to inflate the layout, build the adapter and resolve colors, so it
     * must be assigned before those run.
     */
    private Activity activity;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private CheckBox checkAll;

    private WaitBackAdapter adapter;
    /**
     * The list the adapter shows. A page-1 response replaces it with the response's own list, and
     * later pages are appended to it.
     */
    private List<QueryProblemRes.Response.DataBean.RowsBean> rows = new ArrayList<>();
    /**
     * Rows the user has checked. Its size is compared with the adapter's item count to drive the
     * select-all box, and it is cleared whenever page 1 is requested.
     */
    private List<QueryProblemRes.Response.DataBean.RowsBean> selectedRows = new ArrayList<>();

    private UserInfo agent;
    /**
     * Paging state: pageNum starts at 1, and hasMore is recomputed after each response. For
     * example, with pageSize 10, a 10-row page leaves hasMore true, while a 7-row page sets it
     * false and stops further loadMore requests.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private boolean hasMore = true;

    /**
     * fragment<->activity 交互
     * fragment与activity建立关联的回调
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    protected View createView() {
        return ToastUtils.inflate(activity, R.layout.fragment_wait_back);
    }

    @Override
    protected void loadAgent() {
        // Caches the logged-in user, although the requests built here read the agent id from
        // UserPrefs on their own.
        agent = UserPrefs.getUser();
    }

    @Override
    protected void initViews(View view) {

        //刷新
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        //列表
        listView = view.findViewById(R.id.lv_wait_back);
        //批量处理按钮
        Button btnBack = view.findViewById(R.id.btn_all);
        //全选按钮
        checkAll = view.findViewById(R.id.ck_all);


        // Only opens the confirmation; the batch request goes out after the user confirms, and
        // only if at least one row is selected.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();  //对话框，是否要将选中的退回？
            }
        });

        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time the click listener runs, the box has already toggled, so this is the
                // new state.
                boolean isChecked = checkAll.isChecked();
                if (isChecked) {
                    // Clearing first keeps repeated select-all clicks from adding the same rows
                    // twice.
                    selectedRows.clear();
                    adapter.setAllChecked(true);
                    // Copies every item the adapter holds, so select-all covers all pages loaded
                    // so far, not just the visible rows.
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        selectedRows.add(adapter.getItem(i));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    selectedRows.clear();
                    adapter.setAllChecked(false);
                    adapter.notifyDataSetChanged();
                }
                // With an empty list both counts are 0, so updateCheckAll leaves the box checked
                // either way.
                updateCheckAll();
            }
        });

        // The item listener is what keeps selectedRows in step with single-row taps.
        adapter = new WaitBackAdapter(activity);
        adapter.setOnCheckedChangedListener(itemCheckListener);

        //为ListView绑定数据源
        listView.setAdapter(adapter);

    }

    //全选或取消全选
    private void updateCheckAll() {
        //获取数据数目  ==  选中后 显示的数目
        if (selectedRows.size() == adapter.getItems().size()) {
            // Compares counts only: with 10 rows loaded and 10 selected the box is checked; with 9
            // of 10 selected it is cleared.
            checkAll.setChecked(true);
        } else {
            checkAll.setChecked(false);
        }
    }

    // 退回到公司
    HttpTask backProblemTask = new HttpTask(activity) {
        @Override
        public void onTrueMsg(Object request, Object result) {
            // The casts rely on this task being used only by allBackProblemExpress.
            handleBackResult((BackProblemExpressReq) request,
                    (BackProblemExpressRes) result);
        }


        // 处理退回结果
        public void handleBackResult(BackProblemExpressReq req, BackProblemExpressRes res) {
            BackProblemExpressRes.Response body = res.getBody();
            // A missing body or a failed result leaves the list and the current selection
            // untouched.
            if (body == null) {
                ToastUtils.show("接口异常");
                return;
            }

            if (!body.isResult()) {
                // Uses the server's message when it has one, otherwise a generic error text.
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            // Going back to page 1 makes requestProblemList clear the selection and reload the
            // first page, so the returned shipments drop out of the list.
            pageNum = 1;
            hasMore = true;
            requestProblemList(); //刷新列表
            ToastUtils.show("退回成功");
        }
    };


    // 问题件数据
    HttpTask queryProblemTask = new HttpTask(activity) {
        @Override
        public void onTrueMsg(Object request, Object result) {
            handleQueryResult((QueryProblemReq) request,
                    (QueryProblemRes) result);
        }

        // 处理问题件数据
        public void handleQueryResult(QueryProblemReq req, QueryProblemRes res) {
            QueryProblemRes.Response body = res.getBody();

            // Every failure path calls endFailedLoad, which lets the base class decide which page
            // number to keep.
            if (body == null) {
                ToastUtils.show("暂无数据");
                endFailedLoad();
                return;
            }

            if (!body.isResult()) {
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                endFailedLoad();
                return;
            }

            //获取rows数据
            QueryProblemRes.Response.DataBean data = body.getData();

            if (data == null) {
                endFailedLoad();
                return;
            }
            //根据每页的条数和当前的集合大小来判断是否有更多的数据
            hasMore = data.getRows().size() == pageSize;
            // A first page replaces rows outright, so rows now refers to the response's list.
            if (1 == pageNum) {
                //如果是刷新，直接赋值
                rows = data.getRows();
            } else {
                //如果是加载更多，先隐藏底部更多，然后在把新的追加到原来集合的后面
                listView.finishLoadMore();
                rows.addAll(data.getRows());

            }

            //如果还在刷新，就设置刷新完毕
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }

            //根据列表数据设置加载状态
            showLoadingState(getLoadingStatus(rows));

            // After the adapter is updated, the server-side total is posted on EventBus under the
            // key problem_list_wait for any subscriber that shows the count.
            adapter.setItems(rows);

            //更新问题件总数
            KeyValue keyValue = new KeyValue<>("problem_list_wait", data.getTotal());
            //发布事件
            EventBus.getDefault().post(keyValue);

        }

        @Override
        public void onErrorMsg(Object request) {
            super.onErrorMsg(request);
            // A network error ends loading the same way a bad response does.
            endFailedLoad();
        }
    };

    private void endFailedLoad() {
        // pageNum is replaced by whatever endFailedPage returns for the current views, page and
        // rows.
        pageNum = endFailedPage(refreshLayout, listView, pageNum, rows);
    }

    // 批量退回问题件
    private void backProblems(List<QueryProblemRes.Response.DataBean.RowsBean> row) {
        // Converts each selected row into a request item, copying the waybill, carrier, remark and
        // the problem type id and code as strings, and stamping the current agent id on every
        // item.
        List<BackProblemExpressReq.Request.DataBean> items = new ArrayList<>();

        //查询出来的运单--转换成upload格式
        for (int i = 0; i < row.size(); i++) {
            QueryProblemRes.Response.DataBean.RowsBean rowsBean = row.get(i);
            BackProblemExpressReq.Request.DataBean item = new BackProblemExpressReq.Request.DataBean();
            item.setAgentId(UserPrefs.getUser().agentId);
            item.setShipId(rowsBean.getShipId());
            item.setCompany(rowsBean.getCompany());
            item.setBadTypeId(String.valueOf(rowsBean.getBadTypeId()));
            item.setBadTypeCode(String.valueOf(rowsBean.getBadTypeCode()));
            item.setRemark(rowsBean.getRemark());
            items.add(item);
        }

        // All items go in a single request, and its result is delivered to backProblemTask.
        ProblemExpressManager.allBackProblemExpress(backProblemTask, items);
    }

    // 展示是否要退回的对话框
    private void showConfirmDialog() {
        //对话框实例化
        Dialog dialog = new Dialog(context, R.style.SweetDialog);

        LayoutInflater factory = LayoutInflater.from(context);
        // Builds the dialog from the shared confirm layout; it can be dismissed with back or by
        // touching outside.
        final View textEntryView = factory.inflate(R.layout.layout_common_dialog, null);
        final TextView cancel = textEntryView.findViewById(R.id.tv_cancel);
        final TextView sure = textEntryView.findViewById(R.id.tv_sure);
        final TextView title = textEntryView.findViewById(R.id.tv_msg);
        final RelativeLayout rl_dialog = textEntryView.findViewById(R.id.rl_dialog);
        dialog.setContentView(textEntryView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        rl_dialog.setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_common_pic));
        title.setText(context.getResources().getString(R.string.sure_back_title));

        // 选择否，不退回
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 选择是，退回
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, the dialog stays open and only a toast is shown.
                if (selectedRows.size() == 0) {
                    ToastUtils.show("请选择待退回的运单");
                    return;
                }

                //批量退回
                backProblems(selectedRows);
                // The dialog closes as soon as the request is sent, before its result arrives.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void initData(Bundle bundle) {
        //下拉刷新
        setupRefresh();
    }

    // 请求问题件待办数据
    private void requestProblemList() {
        // 选中状态清除
        if (1 == pageNum) {
            // On a fresh first page, old selections and the adapter's position-keyed checked map
            // are dropped, so no positions from the old list stay checked.
            selectedRows.clear();
            adapter.checkedMap.clear();
        }

        //管理类调取
        ProblemExpressManager.getProblemList(queryProblemTask, ProblemExpressManager.WAIT_BACK, String.valueOf(pageNum), String.valueOf(pageSize));
    }

    //下拉刷新
    private void setupRefresh() {
        //listView的上拉加载
        listView.setOnRefreshListener(this);
        //SwipeRefreshLayout的进度条颜色
        refreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark,
                android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        //触发刷新的下拉距离
        refreshLayout.setDistanceToTriggerSync(100);
        //设置刷新图标的的背景颜色
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        //下拉刷新监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset order: page 1, loading state, empty list pushed to the adapter, then the
                // request, then every checkbox unchecked. The response arrives asynchronously,
                // after all of these steps.
                pageNum = 1;
                hasMore = true;
                showLoadingState(LoadingLayout.Status.LOADING);   //显示加载中状态
                rows.clear();
                adapter.setItems(rows);
                requestProblemList();  //去请求数据
                adapter.setAllChecked(false);
                checkAll.setChecked(false);
            }
        });


    }


    @Override
    protected boolean isAutoLoad() {
        return true;
    }

    @Override
    protected View createContentView() {
        // The content view is the same layout that createView inflates.
        return createView();
    }

    // 重新加载
    @Override
    protected void reload() {
        // Performs the same paging reset as a successful return.
        pageNum = 1;
        hasMore = true;
        requestProblemList();
    }

    // 加载更多  get data from net
    @Override
    public void loadMore() {
        // Advances the page only while the last page came back full. For example, after a 10-row
        // first page, pageNum goes from 1 to 2.
        if (hasMore) {
            pageNum++;
            requestProblemList();
        } else {
            listView.finishLoadMore();
        }
    }

    // 批量处理按钮
    @Override
    public void onClick(View v) {
        // Only the batch button is handled; other view ids are ignored.
        switch (v.getId()) {
            case R.id.btn_all:
                showConfirmDialog();
                break;
            default:
                break;
        }
    }


    @Override
    protected void resetSelection() {
        super.resetSelection();
        // The box exists only after initViews, hence the null check.
        if (checkAll != null) {
            checkAll.setChecked(false);
        }
        super.resetSelection();
    }

    @Override
    public void onDestroy() {

        // Empties both lists before the base class tears the fragment down.
        if (rows != null) {
            rows.clear();
        }

        if (selectedRows != null) {
            selectedRows.clear();
        }
        super.onDestroy();
    }

    /**
     * 自定义ListView的check监听器
     */
    private ListItemAdapter.OnCheckedChangedListener itemCheckListener = new ListItemAdapter.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked,
                                     int position) {
            // 由系统引起的check状态变化会通知Listener，不做处理
            if (!buttonView.isPressed()) {
                return;
            }
            // 保存Item的check状态
            adapter.checkedMap.put(position, isChecked);

            // 选中的目标行
            QueryProblemRes.Response.DataBean.RowsBean row = adapter.getItem(position);
            if (row == null) {
                return;
            }

            if (isChecked) {
                selectedRows.add(row);
            } else {
                // Removes the first row that is equal to this one, using the row's equals.
                selectedRows.remove(row);
            }

            //选择一个按钮后 更新选中的数目：
            updateCheckAll();
        }
    };


    // 接收问题件更新事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue keyValue) {
        if (!StringUtils.isEmptyObject(keyValue)) return;
        String key = keyValue.getKey();
        // The only key listed, problem_update_wait, takes no action here.
        switch (key) {
            // 退回
            case "problem_update_wait":
                break;
            default:
                break;
        }
    }
}
