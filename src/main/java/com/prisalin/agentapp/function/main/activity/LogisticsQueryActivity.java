/*
 * Searches shipments by free text and lists the results page by page in a LoadMoreListView. The
 * query button resets to page 1 and passes the text to queryByInput, which decides from its shape
 * whether it is a phone number, a waybill number, a four-digit code or a plain take code.
 * onLoadMore re-reads the same field to fetch the next page. Responses arrive in queryTask, which
 * replaces or extends orderList and hands a copy to DeliveryOrderAdapter, and a "ShipId" extra
 * fills the field and queries at once.
 */
package com.prisalin.agentapp.function.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.util.Validator;
import com.star.merchant.common.util2.FocusUtils;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.adapter.DeliveryOrderAdapter;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.net.QueryShipInfoReq;
import com.prisalin.agentapp.function.delivery.net.TakeCodeQueryRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;

import java.util.ArrayList;
import java.util.List;

public class LogisticsQueryActivity extends BaseActivity implements View.OnClickListener,LoadMoreListView.OnRefreshListener{

    private EditText codeEditText;
    private TextView queryButton;
    private TextView emptyView;
    private LoadMoreListView resultListView;
    private DeliveryOrderAdapter orderAdapter;

    /**
     * Running total of loaded results: replaced on page 1 and appended to on later pages.
     */
    private List<OrderDetailInfo> orderList = new ArrayList<>();
    private UserInfo currentUser;
    private String shipId = "";

    /**
     * One-based page number, reset by the query button and incremented by onLoadMore.
     */
    private int pageNum = 1;
    private int pageSize = 50;
    /**
     * Set from each response; a full page of pageSize items means more may follow.
     */
    private boolean hasMore = true;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_logistics_query);
        currentUser = UserPrefs.getUser();
        shipId = getIntent().getStringExtra("ShipId");
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle("搜索");
    }

    @Override
    protected void initView() {
        super.initView();
        codeEditText = (EditText) findViewById(R.id.et_code_query);
        queryButton = (TextView) findViewById(R.id.tv_query);
        emptyView = (TextView) findViewById(R.id.tv_null);
        resultListView = (LoadMoreListView) findViewById(R.id.lv_list);

        queryButton.setOnClickListener(this);
        codeEditText.setOnClickListener(this);

        resultListView.setOnRefreshListener(this);

        // 如果有传入ship_id,自动调用查询
        if(shipId!=null && !shipId.isEmpty()){
            // The field is made unfocusable so the keyboard stays hidden, and tapping the field
            // restores it. The query goes straight to queryShipInfo as a waybill number, skipping
            // queryByInput's checks.
            hideKeyboard();
            codeEditText.setFocusable(false);
            codeEditText.setFocusableInTouchMode(false);
            codeEditText.clearFocus();
            codeEditText.setText(shipId);
            queryShipInfo("","",shipId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderList = new ArrayList<>();
        orderAdapter = new DeliveryOrderAdapter(this);
        resultListView.setAdapter(orderAdapter);
        FocusUtils.focusAndShowKeyboard(codeEditText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_code_query:
                // Restores the focusability that the query button and the ShipId path turn off, so
                // the field can be edited again.
                codeEditText.setFocusable(true);
                codeEditText.setFocusableInTouchMode(true);
                codeEditText.requestFocus();
                codeEditText.findFocus();
                break;

            case R.id.tv_query:
                hideKeyboard();
                codeEditText.setFocusable(false);
                codeEditText.setFocusableInTouchMode(false);
                codeEditText.clearFocus();
                String inputText = codeEditText.getText().toString().trim();
                // Reset before queryByInput so that a new search replaces the list instead of
                // appending to it.
                pageNum = 1;
                queryByInput(inputText);
                break;
        }
    }

    private void queryByInput(String inputText){
        if (StringUtils.isEmpty(inputText)) {
            ToastUtils.showToast("请输入正确的查询码进行查询!");
        } else {
            // On the first page the old list is cleared and then replaced; pageNum is reset by the
            // query button before a new query.
            if (1 == pageNum) {
                if (orderList.size() > 0) {
                    orderList.clear();
                }
                orderList = new ArrayList<>();
            }

            // The checks run in order and the first match wins. Example: a four-digit string such
            // as "1234" that the first two checks reject is sent as both take code and phone,
            // ("1234", "1234", ""). Text that fails every check is sent as a take code only.
            if (PhoneUtils.isPhoneNumber(inputText, false)) { //判断手机号
                queryShipInfo("",inputText,"");
            } else if (Validator.isValidUsername(inputText) && inputText.length() > 10) {//判断运单号
                queryShipInfo("","",inputText);
            } else if (inputText.length() == 4 && TextUtils.isDigitsOnly(inputText)) {//判断查询码
                queryShipInfo(inputText,inputText,"");
            } else {
                queryShipInfo(inputText,"","");
            }
        }
    }

    private void queryShipInfo(String takeCode,String phone,String shipNo) {
        // Page number and size are sent as strings; for example, page 2 of size 50 becomes "2" and
        // "50".
        DeliveryNetManager.queryShipInfo(queryTask, String.valueOf(pageNum),String.valueOf(pageSize),takeCode,phone,shipNo);
    }

    @Override
    protected void onDestroy() {
        // The adapter is released before super.onDestroy.
        if (orderAdapter!=null){
            orderAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // When no more pages are expected, only the loading footer is closed. Otherwise the field
        // is re-read, so any text edited since the last search is used for the next page.
        if (hasMore) {
            pageNum++;
            String inputText = codeEditText.getText().toString().trim();
            queryByInput(inputText);
        } else {
            resultListView.loadComplete();
        }
    }

    private HttpTask queryTask = new HttpTask(this) {
        @Override
        public void onTrueMsg(Object tag, Object response) {
            handleQueryResult((QueryShipInfoReq) tag, (TakeCodeQueryRes) response);
        }

        public void handleQueryResult(QueryShipInfoReq req, TakeCodeQueryRes res) {
            TakeCodeQueryRes.Response body = res.getBody();
            // A null body, or null data or content, shows "暂无数据" and leaves both the list and
            // hasMore unchanged; a failed result shows the server message, or "接口异常" when it is
            // empty.
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            if (!body.isResult()) {
                String errorMsg = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(errorMsg) ? "接口异常" : errorMsg);
                return;
            }

            if (null == body.getData() || null == body.getData().getContent()) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            // Example: 50 items with pageSize 50 sets hasMore to true, while 49 sets it to false,
            // so the next onLoadMore only calls loadComplete.
            hasMore = body.getData().getContent().size()>=pageSize;
            // Page 1 replaces the list; later pages end the footer's loading state and append.
            if(1==pageNum){
                orderList = new ArrayList<>(body.getData().getContent());
            }else{
                resultListView.loadComplete();
                orderList.addAll(body.getData().getContent());
            }
            // The adapter gets a copy of the running total in orderList, which also decides the
            // empty view.
            orderAdapter.setItems(new ArrayList<>(orderList));
            // The empty view shows only when the running total is zero.
            emptyView.setVisibility(orderList.size()!=0? View.GONE :View.VISIBLE);
        }
    };

}
