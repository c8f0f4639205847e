/*
 * Shows one order awaiting payment, looked up by the "orderId" intent extra, and lets the user
 * pick offline transfer, WeChat or Alipay before pressing the confirm button. initData starts
 * loadPayInfo, which fills the detail views and caches money. It then presets the offline choice
 * to match payType's initial 0. Row clicks change payType, the icons, the bank block and the
 * button label. The confirm click reads payType: 0 opens a dialog that leads to applyExact, and 1
 * runs requestUnifiedOrder, whose response data is passed to startWechatPay. orderId and money are
 * shared state written by loadPayInfo and read by later clicks.
 */
package com.star.merchant.ask.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.ask.net.GetReplayOrderDetailReq;
import com.star.merchant.ask.net.GetReplayOrderDetailResp;
import com.star.merchant.ask.net.UserApplyExactReq;
import com.star.merchant.ask.net.UserApplyExactResp;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.IpUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.order.net.UnifiedorderReq;
import com.star.merchant.order.net.UnifiedorderResp;
import com.star.merchant.utils.FieldMapper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prisalin.agentapp.R;

import okhttp3.Call;

/**
 * 待支付
 */
public class ReplayOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header and order-detail views. They are bound in initView and only written by loadPayInfo's
     * response handler, so they show layout defaults until that request succeeds.
     */
    private ImageView headImage;
    private TextView nameView;
    private TextView phoneView;
    private TextView moneyView;
    private TextView storeNameView;
    private TextView serviceNameView;
    private TextView priceView;
    private TextView countView;
    private TextView descView;

    /**
     * The three payment-method rows and their check icons. For whichever method is selected, only
     * that row's icon is VISIBLE.
     */
    private RelativeLayout offlineLayout, wechatLayout, alipayLayout;

    private ImageView offlineIcon, wechatIcon, alipayIcon;

    private TextView sureButton;

    /**
     * Filled from the response's payment_name, bank and bank_account fields. storeName1View
     * therefore shows payment_name, not the store name.
     */
    private TextView storeName1View;
    private TextView bankView;
    private TextView cardView;

    /**
     * VISIBLE only while the offline method (payType 0) is selected; onClick hides it for the
     * other two.
     */
    private RelativeLayout offlineBankLayout;

    /**
     * Starts as "" and is overwritten in loadPayInfo by the "orderId" intent extra, which is null
     * if the caller did not put one. The same value is later sent by applyExact and
     * requestUnifiedOrder.
     */
    private String orderId = "";

    /**
     * setContentView must run before the findViewById calls, otherwise every lookup returns null
     * and later setText calls throw.
     */
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_replay_order_detail);
        headImage = findViewById(R.id.iv_head_image);
        nameView = findViewById(R.id.tv_name);
        phoneView = findViewById(R.id.tv_phone);
        moneyView = findViewById(R.id.tv_money);
        storeNameView = findViewById(R.id.tv_store_name);
        serviceNameView = findViewById(R.id.tv_service_name);
        priceView = findViewById(R.id.tv_price);
        countView = findViewById(R.id.tv_count);
        descView = findViewById(R.id.tv_desc);
        sureButton = findViewById(R.id.tv_sure);

        storeName1View = findViewById(R.id.tv_store_name1);
        bankView = findViewById(R.id.tv_bank);
        cardView = findViewById(R.id.tv_card);
        offlineIcon = findViewById(R.id.iv_xianxia);
        wechatIcon = findViewById(R.id.iv_weixin);
        alipayIcon = findViewById(R.id.iv_zhifubao);

        offlineBankLayout = findViewById(R.id.rl_xianxia_bank);

        offlineLayout = findViewById(R.id.rl_xianxia);
        wechatLayout = findViewById(R.id.rl_weixin);
        alipayLayout = findViewById(R.id.rl_zhifubao);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitleBarLayout(R.layout.common_top_bar);
        setTitle("订单详情");
    }

    /**
     * loadPayInfo only posts an asynchronous request, so the offline preset and the listeners
     * below are in place before any response arrives. The preset mirrors payType's initial value
     * of 0 so the icons agree with the state.
     */
    @Override
    protected void initData() {
        super.initData();
        loadPayInfo();

        offlineBankLayout.setVisibility(View.VISIBLE);
        offlineIcon.setVisibility(View.VISIBLE);
        wechatIcon.setVisibility(View.GONE);
        alipayIcon.setVisibility(View.GONE);

        offlineLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);

        sureButton.setOnClickListener(this);
    }

    /**
     * payType selects the confirm action: 0 offline, 1 WeChat, 2 Alipay. money stays 0 until
     * loadPayInfo's response sets it, so a label built earlier reads "¥0.0".
     */
    private int payType = 0;
    private double money = 0;

    /**
     * Each row click returns early if its method is already selected, so repeated taps leave the
     * state untouched. Otherwise it sets payType, swaps the icons, toggles the bank block and
     * rebuilds the button label from the cached money; for example, money 12.5 with WeChat gives
     * "微信支付 ¥12.5".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_xianxia:
                if (payType == 0) {
                    return;
                }
                payType = 0;
                offlineIcon.setVisibility(View.VISIBLE);
                wechatIcon.setVisibility(View.GONE);
                alipayIcon.setVisibility(View.GONE);

                offlineBankLayout.setVisibility(View.VISIBLE);
                sureButton.setText("支付完成申请确款");
                break;
            case R.id.rl_weixin:
                if (payType == 1) {
                    return;
                }
                payType = 1;
                offlineIcon.setVisibility(View.GONE);
                wechatIcon.setVisibility(View.VISIBLE);
                alipayIcon.setVisibility(View.GONE);

                offlineBankLayout.setVisibility(View.GONE);
                sureButton.setText("微信支付 ¥" + money);
                break;
            case R.id.rl_zhifubao:
                if (payType == 2) {
                    return;
                }
                payType = 2;
                offlineIcon.setVisibility(View.GONE);
                wechatIcon.setVisibility(View.GONE);
                alipayIcon.setVisibility(View.VISIBLE);

                offlineBankLayout.setVisibility(View.GONE);
                sureButton.setText("支付宝支付 ¥" + money);
                break;
            // The confirm button acts on the current payType: 0 asks for confirmation before
            // applyExact, and 1 starts the unified-order request for WeChat.
            case R.id.tv_sure:
                if (payType == 0) {
                    showConfirmDialog();
                    return;
                }
                if (payType == 1) {
                    requestUnifiedOrder();
                    return;
                }
                if (payType == 2) {
                    return;
                }
                break;
        }
    }

    /**
     * Only the positive button calls applyExact; both buttons dismiss the dialog. The anonymous
     * listeners capture the local dialog, which works because it is never reassigned.
     */
    private void showConfirmDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("支付完成申请确款");
        dialog.setMessage("申请条件: 完成线下支付");
        dialog.setPositiveButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyExact();
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // 申请确款
    private void applyExact() {
        // With no logged-in user the method returns without any message or request.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        UserApplyExactReq req = new UserApplyExactReq();
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setOrder_id(orderId);

        // User id, token and orderId go into the request object, and FieldMapper.getFieldValues
        // turns it into the POST parameters.
        HttpUtils.post("http://www.merchant.example:8080/app/app/order/userApplyExact.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(String s) {
                handleResponse(s);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            // An empty body, a Gson parse that returns null, or a status failing allSameNonEmpty
            // against "10001" each end in a toast. The server's message is preferred when it is
            // non-empty. Success only shows a toast and changes no view or state.
            public void handleResponse(String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                UserApplyExactResp resp = GsonUtils.fromJson(s, UserApplyExactResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                ToastUtils.show("申请成功");
            }
        });
    }


    // 统一下单
    private void requestUnifiedOrder() {
        // Requires a logged-in user, but the request itself carries only orderId and the device IP
        // from IpUtils.getIpAddress, not the user id or token.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        UnifiedorderReq req = new UnifiedorderReq();
        req.setOrder_id(orderId);
        req.setAppip(IpUtils.getIpAddress(this));

        HttpUtils.post("http://www.merchant.example:8080/app/app/order/BSunifiedorder.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(String s) {
                handleResponse(s);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            // Applies the same empty, parse and "10001" status checks as the other handlers. A
            // missing data block also stops here, so startWechatPay always receives a non-null
            // bean.
            public void handleResponse(String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                UnifiedorderResp resp = GsonUtils.fromJson(s, UnifiedorderResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                UnifiedorderResp.DataBean dataBean = resp.getData();
                if (dataBean == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                startWechatPay(dataBean);
            }
        });
    }

    // 微信支付
    private void startWechatPay(UnifiedorderResp.DataBean dataBean) {
        // Builds the WeChat SDK PayReq from the server's appid, prepay_id, nonce_str, timestamp
        // and sign. "Sign=WXPay" is the fixed package value the SDK expects for app payments.
        // sendReq only hands the request to WeChat; the payment result is not handled in this
        // class.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        try {
            PayReq request = new PayReq();
            request.appId = dataBean.getAppid();
            request.partnerId = "YOUR_WECHAT_PARTNER_ID";
            request.prepayId = dataBean.getPrepay_id();
            request.nonceStr = dataBean.getNonce_str();
            request.timeStamp = dataBean.getTimestamp();
            request.packageValue = "Sign=WXPay";
            request.sign = dataBean.getSign();
            request.extData = "app data";
            api.sendReq(request);
        } catch (Exception e) {
        }
    }


    private void loadPayInfo() {
        // orderId is read before the user check, so the payment actions still have the id even
        // when this method returns early without loading details.
        orderId = getIntent().getStringExtra("orderId");
        GetReplayOrderDetailReq req = new GetReplayOrderDetailReq();

        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setOrder_id(orderId);

        HttpUtils.post("http://www.merchant.example:8080/app/app/order/getPayInfo.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(String s) {
                handleResponse(s);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            public void handleResponse(String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                GetReplayOrderDetailResp resp = GsonUtils.fromJson(s, GetReplayOrderDetailResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                // A missing data block gets the "暂无数据" toast instead of the generic error, and the
                // views keep their previous contents.
                GetReplayOrderDetailResp.DataBean dataBean = resp.getData();
                if (dataBean == null) {
                    ToastUtils.show("暂无数据");
                    return;
                }

                // Glide loads head_image into the avatar and falls back to icon_default if the
                // load fails.
                Glide
                        .with(ReplayOrderDetailActivity.this)
                        .load(dataBean.getHead_image())
                        .error(R.drawable.icon_default)
                        .into(headImage);

                nameView.setText(dataBean.getUser_name());
                phoneView.setText(dataBean.getPhone());
                // The amount is shown through string concatenation and also cached in money, which
                // the WeChat and Alipay button labels read later.
                moneyView.setText(dataBean.getMoney() + "");
                money = dataBean.getMoney();
                storeNameView.setText(dataBean.getStore_name());
                serviceNameView.setText(dataBean.getService_name());
                priceView.setText(dataBean.getPrice() + "");
                countView.setText(dataBean.getCount() + "");
                descView.setText(dataBean.getRemarks());

                storeName1View.setText(dataBean.getPayment_name());
                bankView.setText(dataBean.getBank());
                cardView.setText(dataBean.getBank_account());

            }
        });
    }
}
