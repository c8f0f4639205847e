/*
 * Looks up delivery orders from a typed query, or from a ship ID passed in the intent, and shows
 * them in a paged list. onCreate or the query button passes the text to queryByInput. queryByInput
 * decides whether to send it as a take code, a phone number or a ship ID. queryShip then sends it
 * with the current pageNo and pageSize through the shared queryTask. queryTask's callbacks replace
 * or extend orderList, set hasMore and re-enable the query button that onClick disables.
 * onLoadMore raises pageNo and repeats the query, and a matching EventBus KeyValue event repeats
 * it too.
 */
package com.prisalin.agentapp.function.delivery.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.FocusUtils;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.util.Validator;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.adapter.DeliveryOrderAdapter;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.net.QueryShipInfoReq;
import com.prisalin.agentapp.function.delivery.net.TakeCodeQueryRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CodeQueryActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnRefreshListener {

    private EditText searchInput;
    private TextView queryButton;
    private DeliveryOrderAdapter adapter;
    private LoadMoreListView listView;
    private TextView emptyView;

    /**
     * Rows shown in the list. On page 1 it becomes the response's own content list, and later
     * pages are appended to it.
     */
    private List<OrderDetailInfo> orderList = new ArrayList<>();

    private UserInfo manager;
    /**
     * Filled from the intent's "ShipId" extra in onCreate. When it is non-empty, a ship-ID query
     * runs at once.
     */
    private String shipId = "";
    /**
     * 1-based page number sent with each request. onClick resets it to 1 and onLoadMore raises it.
     * The error and false callbacks lower it by one when it is above 1, so the failed page is
     * asked for again next time.
     */
    private int pageNo = 1;
    /**
     * Rows requested per page. A reply with fewer rows than this marks the last page.
     */
    private int pageSize = 15;
    private boolean hasMore = true;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_code_query);
        manager = UserPrefs.getUser();
        // Pairs with the unregister in onDestroy. onEvent receives KeyValue posts only between the
        // two.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle("搜索");
    }

    @Override
    protected void initView() {
        super.initView();
        searchInput = (EditText) findViewById(R.id.et_code_query);
        queryButton = (TextView) findViewById(R.id.tv_query);
        emptyView = (TextView) findViewById(R.id.tv_null);
        listView = (LoadMoreListView) findViewById(R.id.lv_list);
        queryButton.setOnClickListener(this);
        // The field has its own click listener because a query makes it non-focusable. Tapping it
        // makes it focusable again and brings up the keyboard.
        searchInput.setOnClickListener(this);
        listView.setOnRefreshListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Creates the adapter before the intent check, because a ShipId query can start from this
        // method.
        orderList = new ArrayList<>();
        adapter = new DeliveryOrderAdapter(this);
        listView.setAdapter(adapter);

        FocusUtils.focusAndShowKeyboard(searchInput);

        shipId = getIntent().getStringExtra("ShipId");
        // A ship ID from the caller locks the field, shows the ID in it and queries page 1 by ship
        // ID alone, with empty take code and phone.
        if (shipId != null && !shipId.isEmpty()) {
            hideKeyboard();
            searchInput.setFocusable(false);
            searchInput.setFocusableInTouchMode(false);
            searchInput.clearFocus();
            searchInput.setText(shipId);
            queryShip("", "", shipId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_query:
                // Stays disabled until a queryTask callback or the empty-input check in
                // queryByInput turns it back on. This keeps repeated taps from sending overlapping
                // requests.
                queryButton.setClickable(false);
                hideKeyboard();
                searchInput.setFocusable(false);
                searchInput.setFocusableInTouchMode(false);
                searchInput.clearFocus();
                // a new search starts again from the first page
                pageNo = 1;
                queryByInput(searchInput.getText().toString().trim());
                break;

            case R.id.et_code_query:
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                searchInput.requestFocus();
                searchInput.findFocus();

                showKeyboard(searchInput);
                break;
        }
    }

    /**
     * 根据不同输入或查询
     */
    private void queryByInput(String keywords) {
        // Empty text stops here and re-enables the button itself, because no request is sent and
        // no callback will do it.
        if (StringUtils.isEmpty(keywords)) {
            ToastUtils.show("请输入正确的查询码进行查询!");
            queryButton.setClickable(true);
            return;
        }

        // The order of the checks matters. A phone number is tested first, so text that would also
        // pass the username check goes out as a phone. Longer username-shaped text is sent as a
        // ship ID. Exactly four digits, such as "1234", go out as both take code and phone:
        // queryShip("1234", "1234", ""). Anything else is sent as a take code.
        if (PhoneUtils.isPhoneNumber(keywords, false)) {
            queryShip("", keywords, "");
        } else {
            if (Validator.isValidUsername(keywords) && keywords.length() > 10) {
                queryShip("", "", keywords);
            } else if (4 == keywords.length() && TextUtils.isDigitsOnly(keywords)) {
                queryShip(keywords, keywords, "");
            } else {
                queryShip(keywords, "", "");
            }

        }
    }

    /**
     * One HttpTask shared by every request. Each callback casts the loader to the query request
     * type and the result to the response type, and ends by re-enabling the query button.
     */
    private HttpTask queryTask = new HttpTask(this) {
        @Override
        public void onErrorMsg(Object loader) {

            handleError((QueryShipInfoReq) loader);
        }

        @Override
        public void onFalseMsg(Object loader, Object result) {

            handleFalse((QueryShipInfoReq) loader, (TakeCodeQueryRes) result);
        }

        @Override
        public void onTrueMsg(Object loader, Object result) {

            handleTrue((QueryShipInfoReq) loader, (TakeCodeQueryRes) result);
        }

        // A reply with no body, a false result flag or no content list only shows a toast and
        // leaves the list unchanged. For a false flag the toast shows the server's message, or a
        // fixed text when that message is empty.
        public void handleTrue(QueryShipInfoReq loader, TakeCodeQueryRes result) {
            TakeCodeQueryRes.Response response = result.getBody();
            if (response == null) {
                ToastUtils.show("暂无数据");
                queryButton.setClickable(true);
                return;
            }
            if (!response.isResult()) {
                String tipStr = response.getMessage();
                ToastUtils.show(StringUtils.isEmpty(tipStr) ? "接口异常" : tipStr);
                queryButton.setClickable(true);
                return;
            }
            if (response.getData() == null || response.getData().getContent() == null) {
                ToastUtils.show("暂无数据");
                queryButton.setClickable(true);
                return;
            }

            // A full page suggests more data. With pageSize 15, 15 rows sets hasMore to true,
            // while 9 rows sets it to false, and onLoadMore then only closes the footer.
            hasMore = response.getData().getContent().size() >= pageSize;

            // Page 1 replaces the list. Later pages first end the footer's loading state and then
            // append the new rows.
            if (1 == pageNo) {
                orderList = response.getData().getContent();
            } else {
                listView.onLoadComplete();
                orderList.addAll(response.getData().getContent());
            }
            adapter.setItems(orderList);

            // The empty view appears only when the combined list has no rows.
            emptyView.setVisibility(orderList.size() == 0 ? View.VISIBLE : View.GONE);
            queryButton.setClickable(true);
        }

        // Runs the HttpTask's default error handling first. It then undoes a load-more increment
        // so the same page is requested again; page 1 is left as it is.
        public void handleError(QueryShipInfoReq loader) {
            super.onErrorMsg(loader);
            if (pageNo > 1) {
                pageNo--;
                listView.onLoadComplete();
            }
            queryButton.setClickable(true);
        }

        // Same rollback as handleError, after the default handling of a false reply.
        public void handleFalse(QueryShipInfoReq loader, TakeCodeQueryRes result) {
            super.onFalseMsg(loader, result);
            if (pageNo > 1) {
                pageNo--;
                listView.onLoadComplete();
            }
            queryButton.setClickable(true);
        }
    };

    /**
     * Callers fill one filter, or both take code and phone for a four-digit code, and leave the
     * rest empty. Paging values are sent as strings.
     */
    private void queryShip(String takeCode, String phone, String shipId) {
        DeliveryNetManager.queryShipInfo(queryTask, String.valueOf(pageNo), String.valueOf(pageSize), takeCode, phone, shipId);
    }


    @Override
    protected void onDestroy() {
        // Unregisters to match initContentView. The adapter is released only if onCreate got as
        // far as creating it.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }


    @Override
    public void onLoadMore() {
        // The next page reuses the field's current text. After a short reply this only closes the
        // load-more footer.
        if (hasMore) {
            pageNo++;
            queryByInput(searchInput.getText().toString().trim());
        } else {
            listView.onLoadComplete();
        }
    }

    /**
     * A "back_state" event whose value reads "query" reruns the query for the field's text at the
     * current pageNo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue event) {
        if (StringUtils.isEmptyObject(event)) {
            String key = event.getKey();
            switch (key) {
                case "back_state":
                    Object value = event.getValue();
                    if (StringUtils.allSameNonEmpty(String.valueOf(value), "query")) {
                        queryByInput(searchInput.getText().toString().trim());
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
