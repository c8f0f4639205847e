/*
 * Shows a paged list of rows the server reports as failed and lets the user send them for
 * re-upload. Pull-to-refresh, reload and the list's load-more callback all lead to loadFailList.
 * Its response handler replaces the list on page 1, appends on later pages and decides whether
 * more pages exist. The upload-all button sends every listed id for re-upload and starts
 * UploadAlarmService. EventBus KeyValue events then relabel or re-enable that button and trigger
 * single-item re-uploads, and a successful re-upload resets to page 1 and fetches again. The
 * callbacks and the two HttpTask fields share pageNo, hasMore and failList.
 */
package com.prisalin.agentapp.function.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.fragment.RefreshableFragment;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.adapter.FailListAdapter;
import com.prisalin.agentapp.function.delivery.bean.FailReloadBean;
import com.prisalin.agentapp.function.main.activity.ScanDateListActivity;
import com.prisalin.agentapp.function.main.net.GetFailListReq;
import com.prisalin.agentapp.function.main.net.GetFailListRes;
import com.prisalin.agentapp.function.main.net.ReUploadReq;
import com.prisalin.agentapp.function.main.net.ReUploadRes;
import com.prisalin.agentapp.function.main.net.manager.FailListManager;
import com.prisalin.agentapp.function.main.service.UploadAlarmService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host activity captured in onAttach serves as the context for inflation, the adapter, the
 * refresh colors and the alarm service methods.
 */
public class FailListFragment extends RefreshableFragment implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener {
    /**
     * Assigned only when the host is a ScanDateListActivity; otherwise it stays null.
     */
    private Activity activity;
    private Button uploadAllButton;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private FailListAdapter adapter;
    /**
     * Kept so stopAlarmService can stop the service that the upload-all button started; null until
     * that first click.
     */
    private Intent serviceIntent;
    /**
     * Holds every row loaded so far across pages; page 1 swaps in the response's own list, and
     * later pages append to it.
     */
    private List<GetFailListRes.Response.DataBean.RowsBean> failList = new ArrayList<>();
    /**
     * 1-based page that loadFailList asks for next; refresh, reload and a successful re-upload
     * reset it to 1.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * True while the last page came back full; with pageSize 10, a page of 10 rows keeps it true
     * and a page of 7 sets it false.
     */
    private boolean hasMore = true;

    @Override
    protected boolean hasStatePage() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof ScanDateListActivity) {
            activity = getActivity();
        }
    }

    @Override
    protected View inflateContentView() {
        return ToastUtils.inflate(activity, R.layout.fragment_fail_list);
    }

    @Override
    protected void initView(View view) {
        // EventBus throws if the same subscriber registers twice, so registration is guarded in
        // case the view is built again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        listView = view.findViewById(R.id.lv_fail_list);
        uploadAllButton = view.findViewById(R.id.btn_upload_all);
        // Hidden until a loaded page leaves failList non-empty.
        uploadAllButton.setVisibility(View.GONE);
        uploadAllButton.setOnClickListener(this);
        adapter = new FailListAdapter(activity);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initLogic(Bundle bundle) {
        initRefreshLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue kv) { // 接收指定类型的EventBus
        if (null == kv)
            return;
        // Switching on a String throws NullPointerException when the key is null.
        switch (kv.getKey()) {
            case "upload_alarm": // 上传报警时按钮的标题
                // The value must be a String for this key, or the cast throws ClassCastException.
                String alarmText = (String) kv.getValue();
                // The text "-1" restores the enabled upload-all label and stops the alarm service;
                // any other text disables the button and shows that text as its label.
                if(StringUtils.allSameNonEmpty("-1", alarmText)) {
                    uploadAllButton.setEnabled(true);
                    uploadAllButton.setText(getActivity().getResources().getString(R.string.upload_all));
                    stopAlarmService();
                } else {
                    uploadAllButton.setEnabled(false);
                    uploadAllButton.setText(alarmText);
                }
                break;
            case "reupload_success":
                FailReloadBean reloadBean = (FailReloadBean) kv.getValue();
                if (reloadBean == null)
                    break;
                // Builds a list of the single id followed by -1. It is passed as the arrive list
                // when the type is "arrive", otherwise as the sign list, with null for the other.
                List<Integer> arriveIdList = new ArrayList<>();
                arriveIdList.add(reloadBean.getsId());
                arriveIdList.add(-1);
                if (StringUtils.allSameNonEmpty("arrive", reloadBean.getType()))
                    FailListManager.reUpload(reUploadTask, arriveIdList, null);
                else
                    FailListManager.reUpload(reUploadTask, null, arriveIdList);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_upload_all:
                // The alarm service starts whether or not reUploadFailedItems sent a request.
                reUploadFailedItems();
                startAlarmService();
                break;
        }
    }

    private void startAlarmService() {
        // Overwrites any earlier intent, so stopAlarmService uses the one from the latest click.
        serviceIntent = new Intent(activity, UploadAlarmService.class);
        activity.startService(serviceIntent);
    }

    private void stopAlarmService() {
        // Nothing to stop if upload-all was never clicked.
        if (serviceIntent == null) return;
        activity.stopService(serviceIntent);
    }

    private void reUploadFailedItems() {
        if (ListUtils.isEmpty(failList)) return;
        // Each list starts with a -1 entry, then gets the sid of every non-null row, split by
        // type; rows arrive 3, sign 5, arrive 8 give [-1, 3, 8] and [-1, 5].
        List<Integer> arriveIdList = new ArrayList<>();
        arriveIdList.add(-1);
        List<Integer> signIdList = new ArrayList<>();
        signIdList.add(-1);
        for (GetFailListRes.Response.DataBean.RowsBean item : failList) {
            if (item == null) continue;
            if (StringUtils.allSameNonEmpty("arrive", item.getType())) {
                arriveIdList.add(item.getSid());
            } else {
                signIdList.add(item.getSid());
            }
        }
        if (ListUtils.isEmpty(arriveIdList) && ListUtils.isEmpty(signIdList)) return;
        FailListManager.reUpload(reUploadTask, arriveIdList, signIdList);
    }

    /**
     * Only the success callback is overridden; failure and error replies go through HttpTask's own
     * handling.
     */
    private HttpTask reUploadTask = new HttpTask(activity) {
        @Override
        public void onTrueMsg(Object request, Object result) {
            onReUploadResult((ReUploadReq) request, (ReUploadRes) result);
        }
        public void onReUploadResult(ReUploadReq req, ReUploadRes res) {
            // A null body shows a no-data toast; a body with result false shows its message, or a
            // generic error text when that message is empty.
            ReUploadRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!response.isResult()) {
                String s = response.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(s) ? "接口异常" : s);
                return;
            }
            ToastUtils.showToast("重新上传成功，请稍等两分钟左右刷新");
            // Restarts from the first page so the fetched rows replace failList instead of being
            // appended.
            pageNo = 1;
            loadFailList();
        }
    };

    private void loadFailList() {
        // Page number and size are sent as strings.
        FailListManager.getFailList(failListTask, String.valueOf(pageNo), String.valueOf(pageSize));
    }

    private HttpTask failListTask = new HttpTask(activity) {
        @Override
        public void onTrueMsg(Object request, Object result) {
            onFailListResult((GetFailListReq) request, (GetFailListRes) result);
        }

        @Override
        public void onFalseMsg(Object request, Object result) {
            onFailListError((GetFailListReq) request, (GetFailListRes) result);
        }

        public void onFailListResult(GetFailListReq req, GetFailListRes res) {
            GetFailListRes.Response response = res.getBody();

            // A missing or failed response, or one without data, leaves failList unchanged and
            // ends the refresh or load-more that asked for it.
            if (response == null || !response.isResult()|| null == response.getData()){
                endFailedLoad();
                return;
            }

            // An empty later page leaves failList unchanged and closes the footer, so that page is
            // asked for again next time; an empty first page empties the list and hides the button.
            List<GetFailListRes.Response.DataBean.RowsBean> temp = response.getData().getRows();
            // A null rows list counts as empty, so page 1 can still clear the list.
            if (temp == null) temp = new ArrayList<>();
            if (temp.isEmpty() && 1 != pageNo) {
                endFailedLoad();
                return;
            }
            // A short page marks the end. A last page of exactly pageSize rows leaves hasMore
            // true, so one more request comes back empty and goes through endFailedLoad.
            hasMore = temp.size() == pageSize;

            if (1 == pageNo) {
                failList = temp;
            } else {
                // Only a load-more page needs its footer closed here.
                listView.onLoadMoreComplete();
                failList.addAll(temp);
            }

            // The upload-all button shows only when there is something to re-upload.
            if (ListUtils.isEmpty(failList))
                uploadAllButton.setVisibility(View.GONE);
            else
                uploadAllButton.setVisibility(View.VISIBLE);
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }

            // 判断状态页面
            showStatePage(checkState(failList));

            // Gives the adapter the whole accumulated list, not just the new page.
            adapter.setItems(failList);
        }

        public void onFailListError(GetFailListReq req, GetFailListRes res) {
            // Runs the base failure handling first, then shows the server message and ends the load.
            super.onFalseMsg(req, res);
            ToastUtils.showToast(res.getMsg());
            endFailedLoad();
        }

        @Override
        public void onErrorMsg(Object request) {
            // A request with no usable reply also ends the pending refresh or load-more.
            super.onErrorMsg(request);
            endFailedLoad();
        }
    };

    private void endFailedLoad() {
        // pageNo takes whatever endFailedPage returns for the current page and loaded list.
        pageNo = endFailedPage(refreshLayout, listView, pageNo, failList);
    }

    private void initRefreshLayout() {
        listView.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);
        // The user must pull 100 pixels before a refresh fires.
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets paging the same way reload does.
                pageNo = 1;
                hasMore = true;
                loadFailList();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected View createSuccessView() {
        return inflateContentView();
    }

    @Override
    protected void reload() {
        // Same reset as pull-to-refresh: page 1 with hasMore true, then fetch.
        pageNo = 1;
        hasMore = true;
        loadFailList();
    }

    @Override
    public void onLoadMore() {
        // With no more pages, only the footer is closed and no request is sent.
        if (hasMore) {
            pageNo++;
            loadFailList();
        } else {
            listView.onLoadMoreComplete();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the loaded rows and drops the EventBus registration from initView, so events no
        // longer reach this fragment.
        if (null != failList) {
            failList.clear();
            super.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
