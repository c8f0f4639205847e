/*
 * Shows the user's coin balance and a grid of recharge packages, then creates a recharge order and
 * passes it to WeChat Pay or Alipay. The balance and package list are fetched when the views are
 * set up and again on every onResume. The adapter reports the chosen package through onSelect,
 * which fills xingbi and money. Pressing the recharge button posts those two values to create an
 * order, and the returned order id goes either to a second server call that yields WeChat pay
 * parameters or to Alipay signing, depending on payType. payType is read when each response
 * arrives, not when the button is pressed.
 */
package com.star.merchant.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.IpUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.mine.adapter.RechargeAdapter;
import com.star.merchant.mine.net.CreateRechargeOrderReq;
import com.star.merchant.mine.net.CreateRechargeOrderResp;
import com.star.merchant.mine.net.GetRechargeInfoReq;
import com.star.merchant.mine.net.GetRechargeInfoResp;
import com.star.merchant.order.net.UnifiedorderReq;
import com.star.merchant.order.net.UnifiedorderResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.AlipaySigner;
import com.star.merchant.utils.AppUtils;
import com.star.merchant.utils.FieldMapper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.mine.activity.alipay.AlipayHelper;
import com.prisalin.agentapp.function.mine.activity.alipay.PayResult;

import java.io.UnsupportedEncodingException;
import java.util.List;

import okhttp3.Call;

public class RechargeXingbiActivity extends BaseActivity implements View.OnClickListener, RechargeAdapter.OnSelectListener {

    /**
     * Selected payment method: 0 is WeChat and the default, 1 is Alipay; onClick changes it
     * together with the two indicator icons so the icons and the value stay in step.
     */
    private int payType = 0;
    private TextView tvCoin;
    private RecyclerView rvRecharge;
    private RelativeLayout rlWeixin;
    private ImageView ivWeixin;
    private RelativeLayout rlZhifubao;
    private ImageView ivZhifubao;
    private TextView tvRecharge;
    private RechargeAdapter rechargeAdapter;
    /**
     * Coin amount and price of the chosen package; both stay 0.0 until onSelect runs, and
     * submitRechargeOrder refuses to continue while either is 0.
     */
    private double xingbi;
    private double money;

    public RechargeXingbiActivity() {
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        setContentView(R.layout.activity_recharge_xingbi);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();

        setTopBar(R.layout.common_top_bar);

        setTopTitle("星币充值");
    }

    @Override
    protected void initViews() {
        super.initViews();

        tvCoin = findViewById(R.id.tv_coin);

        rvRecharge = findViewById(R.id.rv_recharge);

        rlWeixin = findViewById(R.id.rl_weixin);
        ivWeixin = findViewById(R.id.iv_weixin);

        rlZhifubao = findViewById(R.id.rl_zhifubao);
        ivZhifubao = findViewById(R.id.iv_zhifubao);

        tvRecharge = findViewById(R.id.tv_recharge);

        rlZhifubao.setOnClickListener(this);
        rlWeixin.setOnClickListener(this);

        tvRecharge.setOnClickListener(this);

        // The adapter is created before the first fetch because the fetch callback writes straight
        // into rechargeAdapter.
        initRecyclerView();

        // onResume fetches the same data again, so this call and that one may both run when the
        // screen opens.
        requestData();
    }

    private void initRecyclerView() {
        // If initRecyclerView runs again, the existing adapter is reused, so its items are kept.
        if (rechargeAdapter == null) {
            LayoutInflater inflater;
            inflater = LayoutInflater.from(context);
            rechargeAdapter = new RechargeAdapter(context, inflater);
        }

        // Three packages per row.
        rvRecharge.setLayoutManager(new GridLayoutManager(this, 3));
        rvRecharge.setItemAnimator(new DefaultItemAnimator());
        rvRecharge.setAdapter(rechargeAdapter);

        rechargeAdapter.setOnSelectListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_weixin:
                // Tapping the method that is already selected returns early and skips the icon
                // updates.
                if (payType == 0) {
                    return;
                }

                payType = 0;
                ivWeixin.setImageResource(R.drawable.icon_selected_orenage);
                ivZhifubao.setImageResource(R.drawable.shape_gray_dot18);
                break;

            case R.id.rl_zhifubao:
                if (payType == 1) {
                    return;
                }

                payType = 1;
                ivWeixin.setImageResource(R.drawable.shape_gray_dot18);
                ivZhifubao.setImageResource(R.drawable.icon_selected_orenage);
                break;

            case R.id.tv_recharge:
                submitRechargeOrder();
                break;
        }
    }

    /**
     * 提交充值订单
     */
    private void submitRechargeOrder() {
        // Blocks submission until a package is picked; a package whose coin amount or price is
        // exactly 0 is rejected the same way.
        if (xingbi == 0 || money == 0) {
            ToastUtils.show("请选择充值套餐");
            return;
        }

        CreateRechargeOrderReq createRechargeOrderReq = new CreateRechargeOrderReq();
        // Without stored user info the submit does nothing and shows no message.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }

        createRechargeOrderReq.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        createRechargeOrderReq.setToken(UserPrefs.getStarUserInfo().getToken());

        // Amounts are sent in Java's default double text form, so a price of 6 goes out as "6.0".
        createRechargeOrderReq.setMoney("" + money);
        createRechargeOrderReq.setXingbi("" + xingbi);
        createRechargeOrderReq.setType("1");

        // The callback checks in order for a non-empty body, parseable JSON, status "10001" and
        // non-null data. Each failed check shows a toast and stops, and status "10007" also opens
        // the login screen.
        HttpUtils.post("http://api.example:8080/app/app/order/createRechargeOrder.do", FieldMapper.getFieldValues(createRechargeOrderReq),
                new HttpCallback.StringCallback() {

                    @Override
                    public void onResponse(String response) {
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        CreateRechargeOrderResp createRechargeOrderResp = GsonUtils.fromJson(response, CreateRechargeOrderResp.class);
                        if (createRechargeOrderResp == null) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        if (!StringUtils.allSameNonEmpty("10001", createRechargeOrderResp.getStatus())) {
                            ToastUtils.show(StringUtils.isEmpty(createRechargeOrderResp.getMessage()) ? "数据返回错误" : createRechargeOrderResp.getMessage());

                            if (StringUtils.allSameNonEmpty("10007", createRechargeOrderResp.getStatus())) {
                                ActivityJumpUtil.jumpToLoginActivity(context);
                            }

                            return;
                        }

                        CreateRechargeOrderResp.DataBean createRechargeOrderDataBean = createRechargeOrderResp.getData();
                        if (createRechargeOrderDataBean == null) {
                            ToastUtils.show("暂无数据");
                            return;
                        }

                        String order_id = createRechargeOrderDataBean.getOrder_id();

                        // The payment route depends on payType as it is when the response arrives.
                        // WeChat is only tried when its client is installed, while the Alipay
                        // branch has no such check.
                        if (payType == 0) {
                            if (AppUtils.isWechatInstalled(RechargeXingbiActivity.this)) {
                                requestWechatPrepay(order_id);
                            }  else {
                                ToastUtils.show("未安装微信客户端");
                            }
                        } else {
                            payWithAlipay(order_id);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        // Network failures show the exception text itself as the toast.
                        ToastUtils.show(e.toString());
                    }
                });
    }


    /**
     * 支付宝支付
     * @param order_id 订单ID
     */
    private void payWithAlipay(String order_id) {
        try {
            // The Alipay order string is built by AlipaySigner from the current money and the
            // server's order id, using the same double-to-text form as the order request.
            String orderInfo = AlipaySigner.signOrderInfo("" + money, order_id);
            AlipayHelper payHelper = new AlipayHelper(this);

            payHelper.pay(new AlipayHelper.PayCallback() {
                @Override
                public void onSuccess(PayResult payResult) {
                    ToastUtils.show("支付成功");
                }

                @Override
                public void onFailure(PayResult payResult) {
                    ToastUtils.show("支付失败：" + payResult.getMessage());
                }

                @Override
                public void onCancel(PayResult payResult) {
                    ToastUtils.show("取消支付");
                }
            }, orderInfo);
        } catch (UnsupportedEncodingException e) {
            // If signing fails here, no payment starts and the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * 请求微信预统一下单
     *
     * @param order_id 订单ID
     */
    private void requestWechatPrepay(String order_id) {
        // Needs stored user info even though the request sends only the order id and the device
        // IP.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }

        UnifiedorderReq unifiedorderReq = new UnifiedorderReq();

        unifiedorderReq.setOrder_id(order_id);
        unifiedorderReq.setAppip(IpUtils.getIpAddress(this));

        HttpUtils.post("http://api.example:8080/app/app/order/BSunifiedorder.do", FieldMapper.getFieldValues(unifiedorderReq),
                new HttpCallback.StringCallback() {

                    @Override
                    public void onResponse(String response) {
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        UnifiedorderResp unifiedorderResp = GsonUtils.fromJson(response, UnifiedorderResp.class);
                        if (unifiedorderResp == null) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        // Unlike the other two requests, status "10007" here does not redirect to
                        // login.
                        if (!StringUtils.allSameNonEmpty("10001", unifiedorderResp.getStatus())) {
                            ToastUtils.show(StringUtils.isEmpty(unifiedorderResp.getMessage()) ? "数据返回错误" : unifiedorderResp.getMessage());
                            return;
                        }

                        UnifiedorderResp.DataBean dataBean = unifiedorderResp.getData();
                        if (dataBean == null) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        // payType is checked again because the user may have switched to Alipay
                        // while this request was in flight; in that case the prepay result is
                        // dropped.
                        if (payType == 0) {
                            launchWechatPay(dataBean);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        ToastUtils.show(e.toString());
                    }
                });
    }

    /**
     * 拉起微信支付页面
     */
    private void launchWechatPay(UnifiedorderResp.DataBean dataBean) {
        // The API object and every PayReq field come from the server's response, including the
        // appid. "Sign=WXPay" is the fixed package value that the WeChat SDK uses for app
        // payments.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, dataBean.getAppid());

        try {
            PayReq req = new PayReq();
            req.appId = dataBean.getAppid();
            req.partnerId = dataBean.getMch_id();
            req.prepayId = dataBean.getPrepay_id();
            req.nonceStr = dataBean.getNonce_str();
            req.timeStamp = dataBean.getTimestamp();
            req.packageValue = "Sign=WXPay";
            req.sign = dataBean.getSign();
            req.extData = "app data";
            wxApi.sendReq(req);
        } catch (Exception e) {
        }
    }

    /**
     * RechargeAdapter calls this when a package is chosen. It only stores the values, and the next
     * submit uses whatever was selected last.
     */
    @Override
    public void onSelect(double xingbi, double money) {
        this.xingbi = xingbi;
        this.money = money;
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogUtils.error("onResume");
        // Fetching on every resume refreshes the balance after the user returns from a payment app
        // or another screen.
        fetchRechargeInfo();
    }

    /**
     * Lets initViews and onResume share fetchRechargeInfo.
     */
    private void requestData() {
        fetchRechargeInfo();
    }


    private void fetchRechargeInfo() {
        GetRechargeInfoReq getRechargeInfoReq = new GetRechargeInfoReq();

        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }

        getRechargeInfoReq.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        getRechargeInfoReq.setToken(UserPrefs.getStarUserInfo().getToken());
        getRechargeInfoReq.setType("1");

        HttpUtils.post("http://api.example:8080/app/app/order/getRechargeInfo.do", FieldMapper.getFieldValues(getRechargeInfoReq),
                new HttpCallback.StringCallback() {

                    @Override
                    public void onResponse(String response) {
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        GetRechargeInfoResp getRechargeInfoResp = GsonUtils.fromJson(response, GetRechargeInfoResp.class);
                        if (getRechargeInfoResp == null) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        if (!StringUtils.allSameNonEmpty("10001", getRechargeInfoResp.getStatus())) {
                            ToastUtils.show(StringUtils.isEmpty(getRechargeInfoResp.getMessage()) ? "数据返回错误" : getRechargeInfoResp.getMessage());

                            if (StringUtils.allSameNonEmpty("10007", getRechargeInfoResp.getStatus())) {
                                ActivityJumpUtil.jumpToLoginActivity(context);
                            }
                            return;
                        }

                        GetRechargeInfoResp.DataBean getRechargeInfoDataBean = getRechargeInfoResp.getData();
                        if (getRechargeInfoDataBean == null) {
                            ToastUtils.show("暂无数据");
                            return;
                        }

                        // This local hides the xingbi field: it is the account balance shown in
                        // tvCoin, not the amount of the chosen package.
                        double xingbi = getRechargeInfoDataBean.getXingbi();

                        // Shown in double form, so a balance of 120 reads "120.0".
                        tvCoin.setText("" + xingbi);

                        List<GetRechargeInfoResp.DataBean.ListBean> listBeans = getRechargeInfoDataBean.getList();
                        // A missing or empty list clears the grid so that packages from an earlier
                        // fetch are no longer shown.
                        if (ListUtils.isEmpty(listBeans)) {
                            rechargeAdapter.clear();
                            return;
                        }

                        // Replacing the items does not reset the xingbi and money fields, which
                        // keep the last selection.
                        rechargeAdapter.replaceItems(listBeans);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        ToastUtils.show(e.toString());
                    }
                });
    }

}
