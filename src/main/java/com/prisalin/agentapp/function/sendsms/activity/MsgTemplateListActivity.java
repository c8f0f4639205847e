/*
 * Shows the SMS templates in a paged list with pull-to-refresh and load-more, lets the user choose
 * one as current, and opens AddMsgTemplateActivity to create a new one. Every reload path
 * (onResume, pull-down, reload from the error page, and onComplete from the adapter) resets
 * pageIndex to 1 and hasMore to true before calling loadTemplates; load-more advances pageIndex
 * instead. The searchTask handler then replaces the list for page 1 or appends to it for later
 * pages, and switches the StateFrameLayout among content, empty and error. Choosing a template
 * sends a set-current request and closes the screen on success.
 */
package com.prisalin.agentapp.function.sendsms.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.sendsms.adapter.MsgTemplateAdapter;
import com.prisalin.agentapp.function.sendsms.callback.CompleteListener;
import com.prisalin.agentapp.function.sendsms.callback.IndexListener;
import com.prisalin.agentapp.function.sendsms.net.SearchTemplatesReq;
import com.prisalin.agentapp.function.sendsms.net.SearchTemplatesRes;
import com.prisalin.agentapp.function.sendsms.net.SetCurrentTemplateReq;
import com.prisalin.agentapp.function.sendsms.net.SetCurrentTemplateRes;
import com.prisalin.agentapp.function.sendsms.net.manager.SendSmsNewNetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信模版列表
 */

public class MsgTemplateListActivity extends BaseActivity implements View.OnClickListener,
        StateFrameLayout.OnReloadListener, CompleteListener, IndexListener {
    private StateFrameLayout stateLayout; // 状态页面
    private FrameLayout contentFrame; // 内容页面

    private ListView templateList; // 模版列表
    private Button addButton; // 新增模版

    /**
     * Clicking this view closes all open items in the adapter (see onClick).
     */
    private View contentView; // 弹框背景

    private LayoutInflater inflater;
    private MsgTemplateAdapter templateAdapter;
    /**
     * Page 1 replaces this reference with the response's own list; later pages append to whatever
     * list it then holds, and the adapter gets that same reference each time.
     */
    private List<SearchTemplatesRes.Response.DataBean.RowsBean> templates = new ArrayList<>();

    private int pageIndex = 1; // 页码
    private int pageSize = 10; // 每页条数

    private SmartRefreshLayout refreshLayout;
    /**
     * Cleared once a page returns fewer than 10 rows; while it is false, load-more only shows a
     * toast.
     */
    private boolean hasMore = true;

    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout layout) {
            pageIndex = 1;
            hasMore = true;
            loadTemplates();
            // finishRefresh runs right after the request is issued, so the refresh header closes
            // without waiting for the response.
            refreshLayout.finishRefresh();
        }
    };

    OnLoadmoreListener loadMoreListener = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout layout) {
            // Example: page 1 returned 10 rows, so hasMore is true and this requests page 2; the
            // load-more spinner is finished at once in either branch.
            if (hasMore) {
                pageIndex = pageIndex + 1;
                loadTemplates();
            } else {
                ToastUtils.show("无更多短信模版");
            }
            layout.finishLoadmore();
        }
    };

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_msg_template_content);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTitleText(getResources().getString(R.string.title_sms_model));
    }

    @Override
    protected void initView() {
        super.initView();
        contentView = findViewById(R.id.view_content);
        stateLayout = (StateFrameLayout) findViewById(R.id.sf_msg_template);
        templateList = (ListView) findViewById(R.id.rv_msg_template);
        addButton = (Button) findViewById(R.id.btn_add_msg);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        contentFrame = (FrameLayout) stateLayout.findViewById(R.id.fl_content);

        addButton.setOnClickListener(this);
        contentFrame.setOnClickListener(this);
        contentView.setOnClickListener(this);
        initListViews();
    }

    private void initListViews() {
        // The loading state stays until the first searchTask response switches it; registering as
        // reload listener lets the error page call reload.
        stateLayout.setState(StateFrameLayout.STATE_LOADING);
        stateLayout.setOnReloadListener(this);
        initAdapter();
        initRefresh();
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(loadMoreListener);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
    }

    /**
     * Runs on first display and again on returning from AddMsgTemplateActivity, so a newly added
     * template shows without a manual refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageIndex = 1;
        hasMore = true;
        loadTemplates();
    }

    @Override
    public void reload() {
        pageIndex = 1;
        hasMore = true;
        loadTemplates();
    }

    /**
     * 加载模版
     */
    private void loadTemplates() {
        // Page number and size are sent as strings; pageSize stays 10.
        SendSmsNewNetManager.searchTemplates(searchTask, String.valueOf(pageIndex), String.valueOf(pageSize));
    }

    private void initAdapter() {
        inflater = LayoutInflater.from(this);
        // The adapter is built only once; this activity receives both its current-template choices
        // (onIndexChanged) and its completion callbacks (onComplete).
        if (templateAdapter == null) {
            templateAdapter = new MsgTemplateAdapter(this, inflater);
        }
        templateAdapter.setCurrentTemplateListener(this);
        templateAdapter.setRefreshListener(this);
        templateList.setAdapter(templateAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_msg: // 新增短信模版
                startActivity(new Intent(this, AddMsgTemplateActivity.class));
                break;
            case R.id.view_content:
                if (templateAdapter != null) {
                    templateAdapter.closeAllItems();
                }
                break;
        }
    }

    /**
     * 设置当前模版回调
     */
    @Override
    public void onIndexChanged(int index) {
        // An index of 1 is refused with a toast; any other value is passed unchanged to
        // setCurrentTemplate.
        if (index == 1) {
            ToastUtils.show("默认模版不能点击");
            return;
        }
        SendSmsNewNetManager.setCurrentTemplate(setCurrentTask, index);
    }

    /**
     * Called by the adapter through the listener set in initAdapter; it reloads from page 1.
     */
    @Override
    public void onComplete() {
        pageIndex = 1;
        hasMore = true;
        loadTemplates();
    }

    /**
     * ********************************************************************
     * 网络请求
     * ********************************************************************
     */

    /**
     * 搜索模版
     */
    private HttpTask searchTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object req, Object res) {
            handleTrueMsg((SearchTemplatesReq) req, (SearchTemplatesRes) res);
        }

        public void handleTrueMsg(SearchTemplatesReq req, SearchTemplatesRes res) {
            SearchTemplatesRes.Response response = res.getBody();
            // A null body or a false result both show the empty state and clear the adapter; only
            // the false-result case also toasts the service message or a fallback.
            if (response == null) {
                stateLayout.setState(StateFrameLayout.STATE_EMPTY);
                templateAdapter.clear();
                return;
            }
            if (!response.isResult()) { // 请求失败
                stateLayout.setState(StateFrameLayout.STATE_EMPTY);
                ToastUtils.show(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                templateAdapter.clear();
                return;
            }
            List<SearchTemplatesRes.Response.DataBean.RowsBean> list = response.getData().getRows();
            // An empty page 1 means there are no templates at all; an empty later page only shows
            // a toast and keeps the list already shown.
            if (ListUtils.isEmpty(list)) {
                if (pageIndex == 1) {
                    stateLayout.setState(StateFrameLayout.STATE_EMPTY);
                    templateAdapter.clear();
                } else {
                    ToastUtils.show("无更多短信模版");
                }
                return;
            }
            // The literal 10 matches pageSize: a full page of 10 rows keeps load-more active,
            // while 7 rows turns it off.
            hasMore = list.size() == 10;
            if (pageIndex == 1) {
                templates = list;
            } else {
                templates.addAll(list);
            }
            stateLayout.setState(StateFrameLayout.STATE_CONTENT);
            templateAdapter.setTemplates(templates);
        }

        // Both failure callbacks run the HttpTask default first, then clear the list and show the
        // error state, whose reload action calls reload.
        @Override
        public void onFalseMsg(Object req, Object res) {
            super.onFalseMsg(req, res);
            templateAdapter.clear();
            stateLayout.setState(StateFrameLayout.STATE_ERROR);
        }

        @Override
        public void onErrorMsg(Object req) {
            super.onErrorMsg(req);
            templateAdapter.clear();
            stateLayout.setState(StateFrameLayout.STATE_ERROR);
        }
    };

    /**
     * 设置当前模版
     */
    private HttpTask setCurrentTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object req, Object res) {
            handleTrueMsg((SetCurrentTemplateReq) req, (SetCurrentTemplateRes) res);
        }

        // Success shows a toast and finishes the activity; a null body or a false result only
        // shows a toast and leaves the list open.
        public void handleTrueMsg(SetCurrentTemplateReq req, SetCurrentTemplateRes res) {
            SetCurrentTemplateRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.show("接口异常");
                return;
            }
            if (!response.isResult()) { // 请求失败
                ToastUtils.show(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
                return;
            }
            ToastUtils.show("设置成功");
            MsgTemplateListActivity.this.finish();
        }
    };
}
