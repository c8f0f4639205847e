/*
 * Shows the details of one ask. loadDetail reads the "askId" extra and posts it, with the stored
 * user id and token, to the getAskDetail endpoint. The response callback then fills the five text
 * views and the image grid. initViews must run before initData, because initImageList and the
 * callback use the views that initViews finds. An empty body, a body that fails to parse, a
 * rejected status or null data each end in a toast, and the views stay as the layout defines them.
 */
package com.star.merchant.ask.activity;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.star.merchant.ask.adapter.ImageAdapter;
import com.star.merchant.ask.net.GetAskDetailReq;
import com.star.merchant.ask.net.GetAskDetailResp;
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
 * 询价单详情页
 */
public class AskDetailActivity extends BaseActivity {

    private TextView tvAskId;
    private TextView tvOffTime;
    private TextView tvRangeKm;
    private TextView tvName;
    private TextView tvRemarks;

    private RecyclerView imageRecycler;
    private ImageAdapter imageAdapter;

    /**
     * Replaced in loadDetail by the intent extra, which is null rather than "" when the extra is
     * absent.
     */
    private String askId = "";


    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_ask_detail);

        tvAskId = findViewById(R.id.tv_ask_id);
        tvOffTime = findViewById(R.id.tv_off_time);
        tvRangeKm = findViewById(R.id.tv_rangekm);
        tvName = findViewById(R.id.tv_name);
        tvRemarks = findViewById(R.id.tv_remarks);

        imageRecycler = findViewById(R.id.rv_imgs);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        addTopBar(R.layout.common_top_bar);
        setTitle("\u8be2\u4ef7\u5355\u8be6\u60c5");
    }

    @Override
    protected void initData() {
        super.initData();
        initImageList();
        loadDetail();
    }

    /**
     * The adapter is created only on the first call, so a repeated call rebinds the same adapter
     * and keeps its items.
     */
    private void initImageList() {
        if (imageAdapter == null) {
            imageAdapter = new ImageAdapter(context);
        }

        // Five columns: seven images fill one row of five and a second row of two.
        imageRecycler.setLayoutManager(new GridLayoutManager(context, 5));
        imageRecycler.setItemAnimator(new DefaultItemAnimator());
        imageRecycler.setNestedScrollingEnabled(false);
        imageRecycler.setAdapter(imageAdapter);
    }

    private void loadDetail() {
        // getStringExtra returns null when no "askId" was passed, and that null is then sent as
        // the ask id.
        askId = getIntent().getStringExtra("askId");
        GetAskDetailReq req = new GetAskDetailReq();
        // With no stored user, the method returns before any request is made and shows no toast,
        // so the page keeps its layout defaults.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setAsk_id(askId);
        HttpUtils.post("http://www.shop-api.example:8080/app/app/order/getAskDetail.do", FieldMapper.getFieldValues(req),
                new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                // The callback hands over an Object, and the cast assumes a String; any other type
                // would throw ClassCastException here.
                handleResponse((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // Network or transport failures show the exception's toString directly as the
                // toast text.
                ToastUtils.show(e.toString());
            }

            public void handleResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("\u6570\u636e\u8fd4\u56de\u9519\u8bef");
                    return;
                }
                GetAskDetailResp resp = GsonUtils.fromJson(response, GetAskDetailResp.class);
                if (resp == null) {
                    ToastUtils.show("\u6570\u636e\u8fd4\u56de\u9519\u8bef");
                    return;
                }
                // Continues only when StringUtils.allSameNonEmpty accepts the status against
                // "10001". Otherwise it shows the server's message, or the fixed text when that
                // message is empty.
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "\u6570\u636e\u8fd4\u56de\u9519\u8bef" : resp.getMessage());
                    return;
                }

                GetAskDetailResp.DataBean data = resp.getData();
                if (data == null) {
                    ToastUtils.show("\u6682\u65e0\u6570\u636e");
                    return;
                }

                // 绑定
                tvAskId.setText(data.getAsk_id());
                tvOffTime.setText(data.getOff_time());
                tvRangeKm.setText(data.getRangekm());
                tvName.setText(data.getName());
                tvRemarks.setText(data.getRemarks());

                // 放入商品图片
                List<String> imageList = data.getImageList();
                // An empty or missing list returns without touching the adapter, so it keeps
                // whatever items it held before.
                if (ListUtils.isEmpty(imageList)) {
                    return;
                }
                imageAdapter.setItems(imageList);
            }
        });
    }
}
