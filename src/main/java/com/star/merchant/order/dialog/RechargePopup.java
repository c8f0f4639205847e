/*
 * Lets the user pick how to pay an order amount, then starts that payment. setPaymentOptions
 * supplies the store, the service details and whether the two offline rows show, and setOrderInfo
 * then fills the views. payType is shared by all the click handlers and tracks the choice. On
 * confirm, 0 calls the unified-order endpoint and opens WeChat Pay with the returned signed
 * fields, 2 posts a payment-link attachment on EventBus, and 3 asks for confirmation and then
 * submits an offline payment claim. Every network reply is checked for an empty body, a failed
 * parse, a status other than "10001" and missing data, and a toast is shown on any of these.
 */
package com.star.merchant.order.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.association.extension.ReplacePaymentAttachment;
import com.star.merchant.ask.net.GetPaymentReq;
import com.star.merchant.ask.net.GetPaymentResp;
import com.star.merchant.ask.net.UserApplyExactReq;
import com.star.merchant.ask.net.UserApplyExactResp;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.ui.popup.BasePopup;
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

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * 自定义Popup
 */
public class RechargePopup extends BasePopup implements View.OnClickListener {
    private Context context;
    private View rootView;

    // 布局控件
    private RelativeLayout xianxiaBankLayout;
    private ImageView closeImage;
    private TextView amountText;
    private RelativeLayout weixinLayout;
    private ImageView weixinIcon;
    private RelativeLayout zhifubaoLayout;
    private ImageView zhifubaoIcon;
    private TextView sureButton;
    private RelativeLayout daifuLayout;
    private ImageView daifuIcon;
    private RelativeLayout xianxiaLayout;
    private ImageView xianxiaIcon;
    private TextView storeNameText;
    private TextView bankText;
    private TextView cardText;

    /**
     * Sent with the unified-order and offline-claim requests and copied into the payment-link
     * attachment.
     */
    private String orderId;

    // 充值支付金额
    private double amount;
    // 0微信,1支付宝,2代付,3线下
    private int payType = 0;

    public RechargePopup(Context context) {
        super(context);
        this.context = context;
    }

    private OnRechargeSelectListener rechargeSelectListener = null;

    public void setOnRechargeSelectListener(OnRechargeSelectListener rechargeSelectListener) {
        this.rechargeSelectListener = rechargeSelectListener;
    }

    public interface OnRechargeSelectListener {
        /**
         * 充值方式选择
         */
        void onRechargeSelected(int payType);
    }

    /**
     * Read only in bindViews. When it is false, the proxy-pay and offline rows stay hidden, so
     * clicks can only set payType to 0 or 1.
     */
    private boolean showOffline = false;

    // 支付方式相关数据
    private String storeId;
    private int serviceCount;
    private String serviceName;

    /**
     * Only stores the values and redraws nothing. Call it before setOrderInfo, or the offline rows
     * keep their earlier visibility.
     */
    public void setPaymentOptions(boolean showOffline, String storeId, int serviceCount, String serviceName) {
        this.showOffline = showOffline;
        this.storeId = storeId;
        this.serviceCount = serviceCount;
        this.serviceName = serviceName;
    }

    /**
     * Binding happens here, so amount and orderId must be final before this call. A later change
     * to the amount is not redrawn.
     */
    public void setOrderInfo(double amount, String orderId) {
        this.amount = amount;
        this.orderId = orderId;
        bindViews();
    }

    @Override
    public View createContentView() {
        rootView = ToastUtils.inflate(R.layout.pop_select_recharge);
        return rootView;
    }

    @Override
    public View getPopupAnimaView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    @Override
    public View getClickToDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    protected Animation createShowAnimation() {
        return createAnimation(500, 0, 300);
    }


    private void bindViews() {
        // A null rootView means the content view is not inflated yet, so there is nothing to bind.
        if (rootView == null) {
            return;
        }

        // 1 控件初始化
        closeImage = (ImageView) rootView.findViewById(R.id.iv_close);
        amountText = (TextView) rootView.findViewById(R.id.tv_amount);
        weixinLayout = (RelativeLayout) rootView.findViewById(R.id.rl_weixin);
        weixinIcon = (ImageView) rootView.findViewById(R.id.iv_weixin);
        zhifubaoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_zhifubao);
        zhifubaoIcon = (ImageView) rootView.findViewById(R.id.iv_zhifubao);
        sureButton = (TextView) rootView.findViewById(R.id.tv_sure);
        daifuLayout = (RelativeLayout) rootView.findViewById(R.id.rl_daifu);
        daifuIcon = (ImageView) rootView.findViewById(R.id.iv_daifu);
        xianxiaLayout = (RelativeLayout) rootView.findViewById(R.id.rl_xianxia);
        xianxiaIcon = (ImageView) rootView.findViewById(R.id.iv_xianxia);
        xianxiaBankLayout = (RelativeLayout) rootView.findViewById(R.id.rl_xianxia_bank);
        storeNameText = (TextView) rootView.findViewById(R.id.tv_store_name);
        bankText = (TextView) rootView.findViewById(R.id.tv_bank);
        cardText = (TextView) rootView.findViewById(R.id.tv_card);

        // 2 显示数据
        // 支付金额
        amountText.setText("" + amount);

        // 3 注册监听
        closeImage.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        zhifubaoLayout.setOnClickListener(this);
        daifuLayout.setOnClickListener(this);
        xianxiaLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        // 4 信息初始化
        weixinIcon.setVisibility(View.VISIBLE);
        // The icons start with WeChat marked, which matches payType's initial value of 0.
        zhifubaoIcon.setVisibility(View.GONE);
        daifuIcon.setVisibility(View.GONE);
        xianxiaIcon.setVisibility(View.GONE);
        // amount is turned to text with Java's double formatting, so 10 shows as "10.0" and 12.5
        // as "12.5". The label here has no space before the yen sign, unlike the labels set in
        // onClick.
        sureButton.setText("微信支付" + "\u00A5" + amount);

        // 是否展示线下支付
        if (showOffline) {
            // The bank details block stays hidden even when the offline rows show. It appears only
            // after the offline row is picked.
            daifuLayout.setVisibility(View.VISIBLE);
            xianxiaLayout.setVisibility(View.VISIBLE);
            xianxiaBankLayout.setVisibility(View.GONE);
        } else {
            daifuLayout.setVisibility(View.GONE);
            xianxiaLayout.setVisibility(View.GONE);
            xianxiaBankLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: // 关闭
                dismiss();
                break;
            case R.id.rl_weixin: // 微信支付
                // Picking the option that is already selected returns early. For the offline row
                // this also avoids fetching the bank details again.
                if (payType == 0) {
                    return;
                }
                payType = 0;
                // 选中微信支付
                weixinIcon.setVisibility(View.VISIBLE);
                zhifubaoIcon.setVisibility(View.GONE);
                daifuIcon.setVisibility(View.GONE);
                xianxiaIcon.setVisibility(View.GONE);
                xianxiaBankLayout.setVisibility(View.GONE);
                sureButton.setText("微信支付 ¥" + amount);
                break;
            case R.id.rl_zhifubao: // 支付宝支付
                if (payType == 1) {
                    return;
                }
                payType = 1;
                // 选中支付宝支付
                weixinIcon.setVisibility(View.GONE);
                zhifubaoIcon.setVisibility(View.VISIBLE);
                daifuIcon.setVisibility(View.GONE);
                xianxiaIcon.setVisibility(View.GONE);
                xianxiaBankLayout.setVisibility(View.GONE);
                sureButton.setText("支付宝支付 ¥" + amount);
                break;
            case R.id.rl_daifu: // 找人代付
                if (payType == 2) {
                    return;
                }
                payType = 2;
                // 选中代付
                weixinIcon.setVisibility(View.GONE);
                zhifubaoIcon.setVisibility(View.GONE);
                daifuIcon.setVisibility(View.VISIBLE);
                xianxiaIcon.setVisibility(View.GONE);
                xianxiaBankLayout.setVisibility(View.GONE);
                sureButton.setText("发送支付链接");
                break;
            case R.id.rl_xianxia: // 线下支付
                if (payType == 3) {
                    return;
                }
                payType = 3;
                // 选中线下支付
                weixinIcon.setVisibility(View.GONE);
                zhifubaoIcon.setVisibility(View.GONE);
                daifuIcon.setVisibility(View.GONE);
                xianxiaIcon.setVisibility(View.VISIBLE);
                // The bank rows show their old text until loadPaymentInfo's reply fills them in.
                xianxiaBankLayout.setVisibility(View.VISIBLE);
                sureButton.setText("支付完成申请确款");
                //加载收款信息
                loadPaymentInfo();
                break;
            case R.id.tv_sure:
                // The listener is told about every choice before any payment work starts. payType
                // 1 has no branch below, so for it only the listener is notified and the popup
                // stays open.
                if (rechargeSelectListener != null) {
                    rechargeSelectListener.onRechargeSelected(payType);
                }

                // 0 places the WeChat order, 3 opens the confirmation dialog, and 2 hands the
                // attachment to whichever EventBus subscriber handles the key "replace_payment".
                if (payType == 0) { // 微信
                    placeOrder();
                } else if (payType == 3) {
                    // 确认对话框
                    showConfirmDialog();
                } else if (payType == 2) {
                    // 代付
                    // 发送代付通知
                    ReplacePaymentAttachment attachment = new ReplacePaymentAttachment();
                    // 订单id
                    attachment.setOrderId(orderId);
                    // 服务件数
                    attachment.setServiceCount("" + serviceCount);
                    // 服务名称
                    attachment.setServiceName(serviceName);
                    // 金额
                    attachment.setTotalPrice("" + amount);
                    // Count and amount are sent as strings. The popup closes right after posting,
                    // without waiting for the link to be sent.
                    attachment.setUserName(UserPrefs.getStarUserInfo().getName());
                    EventBus.getDefault().post(
                            new KeyValue<Object>("replace_payment", attachment));
                    dismiss();
                }
                break;
        }
    }

    /**
     * 显示确认对话框
     */
    private void showConfirmDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle("支付完成申请确款");
        dialog.setMessage("申请条件: 完成线下支付");
        dialog.setPositiveButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The claim request is started before the dialog closes. The popup itself is
                // dismissed only when the server reports success.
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

    /**
     * 提交线下支付申请
     */
    private void applyExact() {
        // Without a stored user there is no user id or token to send, so nothing is sent and no
        // message is shown.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        UserApplyExactReq userApplyExactReq = new UserApplyExactReq();
        userApplyExactReq.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        userApplyExactReq.setToken(UserPrefs.getStarUserInfo().getToken());
        userApplyExactReq.setOrder_id(orderId);

        HttpUtils.post("http://api.server.example:8080/app/app/order/userApplyExact.do",
                FieldMapper.getFieldValues(userApplyExactReq), new HttpCallback.StringCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        ToastUtils.showToast(e.toString());
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }
                        UserApplyExactResp resp = GsonUtils.fromJson(response,
                                UserApplyExactResp.class);
                        if (resp == null) {
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }
                        // Any status other than "10001" counts as failure. The server's message is
                        // shown when it is non-empty, and the generic error text otherwise.
                        if (!StringUtils.allSameNonEmpty("10001",
                                resp.getStatus())) {
                            ToastUtils.showToast(
                                    StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                            return;
                        }
                        // After the toast, subscribers to "recharge_state" receive true. This
                        // happens only on this success path.
                        ToastUtils.showToast("申请成功");
                        //发送通知告知充值申请结束
                        EventBus.getDefault().post(new KeyValue<>("recharge_state", true));
                        // 关闭窗口
                        dismiss();
                    }
                });
    }

    /**
     * 微信统一下单
     */
    private void placeOrder() {
        // The stored user is checked but not sent. This request carries only the order id and the
        // device IP.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        UnifiedorderReq req = new UnifiedorderReq();
		req.setOrder_id(orderId);
		// The IP is taken through IpUtils from the popup's own context.
		req.setAppip(IpUtils.getIpAddress(getContext()));
        HttpUtils.post("http://api.server.example:8080/app/app/order/BSunifiedorder.do", FieldMapper.getFieldValues(req),
                new HttpCallback.StringCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        ToastUtils.showToast(e.toString());
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }

                        UnifiedorderResp resp = GsonUtils.fromJson(response, UnifiedorderResp.class);
                        if (resp == null) {
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }
                        if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                            ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                            return;
                        }
                        // Missing payment data is treated like a bad reply. Otherwise the popup
                        // closes before WeChat opens, so a failed launch leaves no popup on
                        // screen.
                        UnifiedorderResp.DataBean data = resp.getData();
                        if (data == null) {
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }

                        //关闭对话框
                        dismiss();
                        // 微信支付
                        startWeChatPay(data);
                    }
                });
    }

    /**
     * 请求收款信息
     */
    private void loadPaymentInfo() {
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        GetPaymentReq req = new GetPaymentReq();
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setStore_id(storeId);

        HttpUtils.post("http://api.server.example:8080/app/app/store/getPayment.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                GetPaymentResp resp = GsonUtils.fromJson(response, GetPaymentResp.class);
                if (resp == null) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                GetPaymentResp.DataBean data = resp.getData();
                if (data == null) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                // Fills the payee name, bank and account rows shown by the offline selection,
                // straight from the response.
                storeNameText.setText(data.getPayment_name());
                bankText.setText(data.getBank());
                cardText.setText(data.getBank_account());
            }

        });
    }

	/**
	 * 开始进行微信支付
	 */
	private void startWeChatPay(UnifiedorderResp.DataBean data) {
        String appId = "YOUR_WECHAT_APP_ID"; // 微信分配的应用ID
        String partnerId = "YOUR_WECHAT_PARTNER_ID"; // 微信支付商户号

        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), appId);

        try {
            // The prepay id, nonce, timestamp and signature come from the unified-order response
            // and are passed on unchanged.
            PayReq req = new PayReq();
            //应用ID
            req.appId = data.getAppid();
            //商户号
            req.partnerId = partnerId;
            //预支付交易会话ID
            req.prepayId = data.getPrepay_id();
            req.nonceStr = data.getNonce_str();
            //时间戳
            req.timeStamp = data.getTimestamp();
            // "Sign=WXPay" is the fixed package value the WeChat SDK expects for app payment.
            req.packageValue = "Sign=WXPay";
            //签名
            req.sign = data.getSign();
            req.extData = "app data";

            // sendReq hands the request to the WeChat app. Any exception thrown while building or
            // sending it is caught right here and is not reported.
            api.sendReq(req);
        } catch (Exception e) {

        }
    }
}
