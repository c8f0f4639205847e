/*
 * Lists the offers made on one ask. initData stores the "askId" extra, prepares the list and
 * requests getOfferListByAsk with the user id, token, ask id and fixed coordinates. The response
 * sets an offer count line and an average price, then fills the adapter. The same askId is used
 * when the info text is clicked, which opens AskDetailActivity for that ask. Any failure (no
 * stored user, empty or unparsable body, rejected status, null data) stops with a toast or
 * silently, and the list is left unchanged.
 */
package com.star.merchant.ask.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.star.merchant.ask.adapter.AskOfferAdapter;
import com.star.merchant.ask.net.GetOfferListByAskReq;
import com.star.merchant.ask.net.GetOfferListByAskResp;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.util.List;

import okhttp3.Call;

/**
 * 某个询价单的报价列表
 */
public class AskOfferListActivity extends BaseActivity {

    private TextView tvOfferCount;
    private TextView tvAvgPrice;
    private TextView tvMyAskInfo;
    private RecyclerView rvService;

    /**
     * Shared by the request and the click handler; it is set in initData, after initViews has
     * attached the listener.
     */
    private String askId = "";
    private AskOfferAdapter offerAdapter = null;    // 只会新建一次

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_ask_offer_list);

        tvOfferCount = findViewById(R.id.tv_offer_count);
        tvAvgPrice = findViewById(R.id.tv_avgPrice);
        tvMyAskInfo = findViewById(R.id.tv_my_ask_info);
        rvService = findViewById(R.id.rv_service);

        // 询价信息 点击 跳转询价单详情
        tvMyAskInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AskDetailActivity.class);
                intent.putExtra("askId", askId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        addTopBar(R.layout.common_top_bar);
        setTitle("\u62a5\u4ef7\u5217\u8868");
    }

    @Override
    protected void initData() {
        super.initData();
        // This is null if the caller passed no "askId"; that null is then sent in the request and
        // forwarded to the detail page.
        askId = getIntent().getStringExtra("askId");    // 保存求购id
        initRecycler();
        loadOffers();
    }

    private void initRecycler() {
        if (offerAdapter == null) {
            offerAdapter = new AskOfferAdapter(context);
        }

        // A vertical LinearLayoutManager, so the offers are stacked one per row.
        rvService.setLayoutManager(new LinearLayoutManager(this));
        rvService.setItemAnimator(new DefaultItemAnimator());
        rvService.setNestedScrollingEnabled(false);
        rvService.setAdapter(offerAdapter);
    }

    private void loadOffers() {
        GetOfferListByAskReq req = new GetOfferListByAskReq();
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setAsk_id(askId);
        // The latitude and longitude are constant strings, so every request sends the same
        // position whatever the device location.
        req.setLat("31.354035");
        req.setLng("121.368314");

        HttpUtils.post("http://www.shop-api.example:8080/app/app/order/getOfferListByAsk.do", FieldMapper.getFieldValues(req),
                new HttpCallback.StringCallback() {

            @Override
            public void onResponse(Object response) {
                // The cast assumes the callback delivers a String; any other object would throw
                // ClassCastException.
                handleResponse((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            public void handleResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("\u6570\u636e\u8fd4\u56de\u9519\u8bef");
                    return;
                }
                GetOfferListByAskResp resp = GsonUtils.fromJson(response, GetOfferListByAskResp.class);
                if (resp == null) {
                    ToastUtils.show("\u6570\u636e\u8fd4\u56de\u9519\u8bef");
                    return;
                }
                // Only a status that StringUtils.allSameNonEmpty matches to "10001" proceeds;
                // otherwise the server message is shown, or the fixed text when it is empty.
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "\u6570\u636e\u8fd4\u56de\u9519\u8bef" : resp.getMessage());
                    return;
                }

                GetOfferListByAskResp.DataBean data = resp.getData();
                if (data == null) {
                    ToastUtils.show("\u6682\u65e0\u6570\u636e");
                    return;
                }

                // 填充上方两个字段
                tvOfferCount.setText("\u5171" + data.getCount() + "\u4e2a\u62a5\u4ef7\u65b9\u6848");
                tvAvgPrice.setText(String.valueOf(data.getAvgPrice()));

                // 请求数据填充列表
                List<GetOfferListByAskResp.DataBean.ListBean> list = data.getList();
                // An empty result clears the adapter so rows from an earlier load do not stay on
                // screen.
                if (ListUtils.isEmpty(list)) {
                    offerAdapter.clear();
                    return;
                }
                // The ask id goes to the adapter along with the rows, so each row can refer back
                // to this ask.
                offerAdapter.setItems(list, askId);
            }
        });

    }
}
