/*
 * Shows one recovery entry in detail and lets the user grab it for a coin charge. On start it
 * requests the entry's details, which fill the name, count and a five-column thumbnail grid, and
 * separately requests the coin rule whose count becomes coinCost. A tap on the apply button
 * proceeds only once coinCost is known; it then fetches the user's coin balance and either offers
 * a recharge dialog when the balance is short or sends the grab request and opens the result
 * screen. Every request checks its response in the same order: empty body, failed parse,
 * non-success status, then missing data.
 */
package com.star.merchant.merchant_association;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.previewlibrary.GPreviewBuilder;
import com.star.merchant.bushou.adapter.ImageAdapter;
import com.star.merchant.bushou.bean.UserViewInfo;
import com.star.merchant.bushou.net.GetCoinNumReq;
import com.star.merchant.bushou.net.GetCoinNumResp;
import com.star.merchant.bushou.net.GetCoinRuleReq;
import com.star.merchant.bushou.net.GetCoinRuleResp;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.merchant_association.net.GetRecoveryDetailReq;
import com.star.merchant.merchant_association.net.GetRecovryDetailResp;
import com.star.merchant.merchant_association.net.GrabRecoveryReq;
import com.star.merchant.merchant_association.net.GrabRecoveryResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TuoPanDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView nameText;
    private TextView countText;
    private TextView distanceText;
    private TextView applyButton;
    private TextView coinText;
    private RecyclerView imageRecycler;
    private GridLayoutManager layoutManager;
    private ImageAdapter imageAdapter;
    /**
     * Read by the thumbnail adapter, the preview launcher and updateImageBounds, so index i means
     * the same image in all three.
     */
    private ArrayList<UserViewInfo> imageInfos = new ArrayList<>();

    /**
     * -1 means the coin rule has not loaded yet; onClick refuses to start the grab flow while it
     * stays -1, and the loaded value is also passed on to the result screen.
     */
    private int coinCost = -1;
    /**
     * Set from the intent in loadRecoveryDetail and reused by grabRecovery, so the grab targets
     * the entry this screen was opened for.
     */
    private String recoveryId;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_tuopan_detail);
        nameText = findViewById(R.id.tv_name);
        countText = findViewById(R.id.tv_count);
        distanceText = findViewById(R.id.tv_distance);
        applyButton = findViewById(R.id.tv_apply);
        coinText = findViewById(R.id.tv_coin);
        imageRecycler = findViewById(R.id.rv_imgs);

        // The activity is the single click handler; onClick filters on the view id.
        applyButton.setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle("托盘详情");
    }

    /**
     * Both requests are started here one after the other and neither waits on the other; they
     * update different views and fields.
     */
    @Override
    protected void initData() {
        super.initData();
        initRecyclerView();
        loadRecoveryDetail();
        loadCoinRule(1);
    }

    /**
     * Reuses an existing adapter but always builds a new five-column grid manager, which
     * updateImageBounds relies on to find thumbnail views.
     */
    private void initRecyclerView() {
        if (imageAdapter == null) {
            imageAdapter = new ImageAdapter(context);
        }
        layoutManager = new GridLayoutManager(context, 5);
        imageRecycler.setLayoutManager(layoutManager);
        imageRecycler.setItemAnimator(new DefaultItemAnimator());
        imageRecycler.setNestedScrollingEnabled(false);
        imageRecycler.setAdapter(imageAdapter);

        // Bounds are refreshed from the first visible item onward before the preview starts, so
        // the preview opens at the tapped index with current thumbnail positions.
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            updateImageBounds(layoutManager.findFirstVisibleItemPosition());
            GPreviewBuilder.from(TuoPanDetailActivity.this)
                    .setData(imageInfos)
                    .setCurrentIndex(position)
                    .setSingleFling(false)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start();//启动
        });
    }

    // Records the on-screen bounds of each thumbnail so the preview can animate from it
    private void updateImageBounds(int firstVisibleItem) {
        // Runs from the first visible position to the end of the list; earlier positions keep
        // their previous bounds, and positions with no laid-out view get an empty Rect.
        for (int i = firstVisibleItem; i < imageInfos.size(); i++) {
            View view = layoutManager.findViewByPosition(i);
            Rect bounds = new Rect();
            if (view != null) {
                ImageView thumbView = view.findViewById(R.id.iv);
                thumbView.getGlobalVisibleRect(bounds);
            }
            imageInfos.get(i).setBounds(bounds);
        }
    }

    private void loadRecoveryDetail() {
        // Both values come from intent extras; the distance is shown as given followed by "km",
        // and that text is set even when no user info is stored.
        recoveryId = getIntent().getStringExtra("recovery_id");
        String distance = getIntent().getStringExtra("distance");
        distanceText.setText("距离您" + distance + "km");
        GetRecoveryDetailReq req = new GetRecoveryDetailReq();
        // Without stored user info no request is sent, but recoveryId is already set by this
        // point.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setRecovery_id(recoveryId);

        String url = "http://www.server.example:8080/app/app/order/getRecoveryDetail.do";
        HttpUtils.post(url, FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                String body = (String) response;
                handleResponse(body);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            // Checks the body in a fixed order (empty, unparsable, a status other than "10001",
            // then missing data), each case showing a toast and stopping; a "10007" status also
            // opens the login screen. The other three requests repeat this order.
            public void handleResponse(String body) {
                if (TextUtils.isEmpty(body)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                GetRecovryDetailResp resp = GsonUtils.fromJson(body, GetRecovryDetailResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    String message = StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage();
                    ToastUtils.show(message);
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(TuoPanDetailActivity.this);
                    }
                    return;
                }

                GetRecovryDetailResp.DataBean dataBean = resp.getData();
                if (dataBean == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }

                String name = dataBean.getRecovery_type();
                nameText.setText(name);
                int count = dataBean.getCount();
                countText.setText("共" + count + "片");

                List<String> imgList = dataBean.getImageList();
                // An empty image list returns without touching imageInfos or the adapter, so the
                // grid keeps whatever it showed before.
                if (ListUtils.isEmpty(imgList)) {
                    return;
                }
                imageInfos.clear();
                // Each image URL becomes one UserViewInfo in the same order, keeping adapter
                // positions and preview indexes aligned.
                for (int i = 0; i < imgList.size(); i++) {
                    imageInfos.add(new UserViewInfo(imgList.get(i)));
                }
                // The adapter gets the list once, after the loop has filled it.
                imageAdapter.setNewData(imageInfos);

            }
        });
    }


    /**
     * Only the type is set on this request; the stored user check decides only whether it is sent
     * at all. initData asks for type 1, the same type string checkCoinAndGrab sends for the
     * balance.
     */
    private void loadCoinRule(int type) {
        GetCoinRuleReq req = new GetCoinRuleReq();
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }

        req.setType(type + "");
        String url = "http://www.server.example:8080/app/app/user/getCoinRule.do";
        HttpUtils.post(url, FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                String body = (String) response;
                handleResponse(body);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            public void handleResponse(String body) {
                if (TextUtils.isEmpty(body)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                GetCoinRuleResp resp = GsonUtils.fromJson(body, GetCoinRuleResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    String message = StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage();
                    ToastUtils.show(message);
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(TuoPanDetailActivity.this);
                    }
                    return;
                }

                GetCoinRuleResp.DataBean dataBean = resp.getData();
                if (dataBean == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }

                // Storing the count here is what lets the apply button proceed; any earlier return
                // leaves coinCost at -1.
                coinCost = dataBean.getCount();
                coinText.setText("抢订将扣除您" + coinCost + "个星币");

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_apply) {
            // Without this guard the balance comparison would run against -1, and any balance of 0
            // or more would pass it.
            if (coinCost == -1) {
                ToastUtils.show("获取星币扣除规则失败");
                return;
            }
            checkCoinAndGrab();
        }
    }

    /**
     * Fetches the current balance on every tap instead of caching it, then compares it with
     * coinCost.
     */
    private void checkCoinAndGrab() {
        GetCoinNumReq req = new GetCoinNumReq();
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setType("1");

        String url = "http://www.server.example:8080/app/app/user/getCoinNum.do";
        HttpUtils.post(url, FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                String body = (String) response;
                handleResponse(body);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            public void handleResponse(String body) {
                if (TextUtils.isEmpty(body)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                GetCoinNumResp resp = GsonUtils.fromJson(body, GetCoinNumResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    String message = StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage();
                    ToastUtils.show(message);
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(TuoPanDetailActivity.this);
                    }
                    return;
                }

                GetCoinNumResp.DataBean dataBean = resp.getData();
                if (dataBean == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }

                int xingbi = dataBean.getXingbi();
                // An equal balance is enough: with coinCost 5, a balance of 5 grabs and a balance
                // of 4 opens the recharge dialog.
                if (xingbi < coinCost) {
                    showRechargeDialog();
                } else {
                    //抢订
                    grabRecovery();
                }


            }


        });
    }

    /**
     * Reached only from checkCoinAndGrab after the balance check passes; the outcome comes from
     * the server and is forwarded unchanged.
     */
    private void grabRecovery() {
        GrabRecoveryReq req = new GrabRecoveryReq();
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setRecovery_id(recoveryId);

        String url = "http://www.server.example:8080/app/app/order/grabRecovery.do";
        HttpUtils.post(url, FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                String body = (String) response;
                handleResponse(body);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            public void handleResponse(String body) {
                if (TextUtils.isEmpty(body)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                GrabRecoveryResp resp = GsonUtils.fromJson(body, GrabRecoveryResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    String message = StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage();
                    ToastUtils.show(message);
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(TuoPanDetailActivity.this);
                    }
                    return;
                }

                GrabRecoveryResp.DataBean dataBean = resp.getData();
                if (dataBean == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }

                String result = dataBean.getResult();
                // Hands recoveryId, the server's result string and the coinCost shown on this
                // screen to the result screen.
                ActivityJumpUtil.jumpRecoveryResult(TuoPanDetailActivity.this,recoveryId, result, coinCost);

            }


        });

    }

    /**
     * Both buttons dismiss the dialog; only the positive one also opens the recharge screen, and
     * the grab is not retried afterwards.
     */
    private void showRechargeDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage("星币不足，请充值");
        dialog.setPositiveButton("去充值",view -> onRechargeClick(dialog,view));
        dialog.setNegativeButton("取消",view -> onCancelClick(dialog,view));
        dialog.show();
    }

    private void onRechargeClick(ConfirmDialog dialog, View view) {
        ActivityJumpUtil.jumpToRechargeXingbi(context);
        dialog.dismiss();
    }

    /**
     * Static because it needs nothing from the activity beyond the dialog it is given.
     */
    private static void onCancelClick(ConfirmDialog dialog, View view) {
        dialog.dismiss();
    }


}
