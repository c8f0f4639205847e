/*
 * Searches one customer list, whose type comes from the "userType" extra, by phone or by name. The
 * type also picks the list adapter and is sent with every request. Results replace the list, and
 * an empty-state label appears when no rows come back. Update events from EventBus rerun the same
 * search so the results stay current after edits elsewhere.
 */
package com.prisalin.agentapp.function.userlist.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.userlist.adapter.FirstUserAdapter;
import com.prisalin.agentapp.function.userlist.adapter.VisitUserAdapter;
import com.prisalin.agentapp.function.userlist.bean.UserInfoBean;
import com.prisalin.agentapp.function.userlist.net.UserListReq;
import com.prisalin.agentapp.function.userlist.net.UserListRes;
import com.prisalin.agentapp.function.userlist.net.manager.UserListManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserQueryActivity extends BaseActivity implements View.OnClickListener {
    private UserInfo manager;
    private EditText codeEdit;
    private TextView queryButton;
    private ListView resultList;
    private ListItemAdapter resultAdapter;
    private List<UserInfoBean> users = new ArrayList<>();
    /**
     * pageNo is never changed here, so only the first page of up to 50 rows is ever requested.
     */
    private int pageNo = 1;
    private int pageSize = 50;
    private TextView emptyText;
    private String userType;

    HttpTask queryTask = new HttpTask(this) {
        @Override
        public void onTrueMsg(Object requestBody, Object result) {
            handleUserListResult((UserListReq) requestBody, (UserListRes) result);
        }

        // A null body shows a no-data toast, and a false result flag shows the server message. A
        // null data block is ignored without a message, and otherwise the rows replace the list.
        public void handleUserListResult(UserListReq req, UserListRes result) {
            UserListRes.Response resp = result.getBody();
            if (resp == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!resp.isResult()) {
                ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "接口异常" : resp.getMessage());
                return;
            }
            UserListRes.Response.DataBean data = resp.getData();
            if (data == null) {
                return;
            }
            // The rows replace the current list rather than being added to it, which suits a
            // search that only fetches page 1.
            users = data.getRows();
            resultAdapter.setItems(users);
            emptyText.setVisibility(users.size() == 0 ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected void init() {
        super.init();
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_user_query);
        manager = UserPrefs.getUser();
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitleAndLeft("搜索");
    }

    @Override
    protected void initView() {
        super.initView();
        codeEdit = (EditText)findViewById(R.id.et_code_query);
        queryButton = (TextView)findViewById(R.id.tv_query);
        emptyText = (TextView) findViewById(R.id.tv_null);
        resultList = (ListView)findViewById(R.id.lv_list);
        queryButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapter();
    }

    private void initAdapter() {
        // "first" selects FirstUserAdapter and any other value, including a missing extra, selects
        // VisitUserAdapter.
        userType = getIntent().getStringExtra("userType");
        if (StringUtils.allSameNonEmpty("first", userType)) {
            resultAdapter = new FirstUserAdapter(this);
        } else {
            resultAdapter = new VisitUserAdapter(this);
        }
        resultList.setAdapter(resultAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_query:
                hideKeyboard();
                doSearch();
                break;
            default:
                break;
        }
    }

    private void doSearch() {
        String code = codeEdit.getText().toString().trim();
        // An empty field blocks the request with a toast; this also happens when an update event
        // reruns the search before anything has been entered.
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入用户名或手机号查询");
            return;
        }
        // input is sent as phone when it looks like one, otherwise as name
        if (PhoneUtils.isPhoneNumber(code, false)) {
            // The input goes either in the phone slot or in the name slot, never both; the other
            // slot is sent as an empty string.
            requestUsers(code, "");
        } else {
            requestUsers("", code);
        }
    }

    private void requestUsers(String phone, String name) {
        // The manager takes name before phone, the reverse of this method's parameter order.
        UserListManager.getUserList(queryTask, userType, String.valueOf(pageNo), String.valueOf(pageSize), name, phone);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue keyValue) {
        // All four keys lead to the same full rerun of the current search text.
        if (StringUtils.isEmptyObject(keyValue)) {
            switch (keyValue.getKey()) {
                case "user_update_first":
                    doSearch();
                    break;
                case "user_update_visit":
                    doSearch();
                    break;
                case "update_visit_state":
                    doSearch();
                    break;
                case "delete_customer":
                    doSearch();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (resultAdapter != null) {
            // Clears the adapter's items before unregistering and destroying the screen.
            resultAdapter.clearItems();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
