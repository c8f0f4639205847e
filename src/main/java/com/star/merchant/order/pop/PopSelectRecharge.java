/*
 * Shows a bottom popup where the user picks how to pay an order, then starts the flow for that
 * choice. The caller sets the extra options with setShowDaifuXianxia and then calls setData, which
 * wires the views, so the order of those two calls matters. Tapping an option row moves
 * currentIndex and the check icons. tv_sure first reports currentIndex to the optional listener,
 * then acts on it: 0 asks the server for a prepay order and passes the reply to the WeChat SDK, 3
 * files an apply-exact request after a confirmation dialog, and 2 posts a replace_payment event.
 * All three network replies are checked the same way: empty body, failed parse, status other than
 * "10001", then missing data.
 */
package com.star.merchant.order.pop;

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
import com.star.merchant.common.bean.MessageEvent;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.ui.popwindow.BasePopupWindow;
import com.star.merchant.common.ui.view.MaterialDialog;
import com.star.merchant.common.utils.GsonUtil;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.common.utils.Utils;
import com.star.merchant.okhttp.CallBackUtil;
import com.star.merchant.okhttp.OkhttpUtil;
import com.star.merchant.order.net.UnifiedorderReq;
import com.star.merchant.order.net.UnifiedorderResp;
import com.star.merchant.utils.MapUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prisalin.agentapp.R;

import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单支付方式选择弹窗
 */
public class PopSelectRecharge extends BasePopupWindow implements View.OnClickListener {
    private View popupView;
    private ImageView iv_close;
    private TextView tv_amount;
    private RelativeLayout rl_weixin;
    private ImageView iv_weixin;
    private RelativeLayout rl_zhifubao;
    private ImageView iv_zhifubao;
    private TextView tv_sure;

    private RelativeLayout rl_daifu,rl_xianxia;

    private ImageView iv_daifu,iv_xianxia;

    private RelativeLayout rl_xianxia_bank;

    private TextView tv_store_name,tv_bank,tv_card;

    /**
     * Shown through string concatenation, which uses Double.toString: 12.5 prints as "12.5" and 10
     * prints as "10.0".
     */
    private double totalAmount;

    private Context mActivity;

    /**
     * Sent as order_id in the unifiedorder and apply-exact requests, and copied into the
     * replace-payment attachment.
     */
    private String orderID;

    /**
     * Starts at WEIXIN so that it matches the check icons bindEvent shows at first. Only 0 and 1
     * have named constants; the code uses the literals 2 and 3 for the other two options.
     */
    private int currentIndex = WEIXIN;// 0 微信 1 支付宝 2 代付 3 线下支付
    public static final int WEIXIN = 0;
    public static final int ZHIFUBAO = 1;

    private OnRechargeSelectListener rechargeSelectListener = null;

    /**
     * Read only inside bindEvent, so changing it after setData has no effect until setData runs
     * again.
     */
    private boolean showDaifu = false;

    /**
     * Used only to fill the replace-payment attachment, where the count becomes a string (3
     * becomes "3").
     */
    private  int serviceCount ;
    private  String serviceName ;

    /**
     * Sent only by getPayment, to load the bank details shown for offline payment.
     */
    private String storeId;

    public PopSelectRecharge(Context activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * Must be called before setData, because bindEvent reads showDaifu just once to decide whether
     * the rl_daifu and rl_xianxia rows appear.
     */
    public void setShowDaifuXianxia(boolean showDaifuXianxia,String store_id,int count,String service_name) {
        showDaifu = showDaifuXianxia;
        storeId = store_id;
        serviceCount = count;
        serviceName = service_name;
    }

    /**
     * Stores the amount and order, then binds the views at once. bindEvent does nothing while
     * popupView is null, so this only takes effect after onCreatePopupView has returned the
     * inflated layout.
     */
    public void setData(double amount,String orderId) {
        totalAmount = amount;
        orderID = orderId;
        bindEvent();
    }

    public void setOnRechargeSelectListener(OnRechargeSelectListener listener) {
        rechargeSelectListener = listener;
    }


    @Override
    public View onCreatePopupView() {
        // Cached, because initAnimaView, getClickToDismissView and bindEvent all find their child
        // views through it.
        popupView = UIUtils.inflate(R.layout.pop_select_recharge);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    /**
     * Looks up every child view, registers this popup as the click handler, and sets the initial
     * display: WeChat is checked and the label carries the amount, e.g. "微信支付¥12.5".
     */
    private void bindEvent() {
        if (popupView != null) {
            iv_close = popupView.findViewById(R.id.iv_close);
            tv_amount = popupView.findViewById(R.id.tv_amount);

            rl_weixin = popupView.findViewById(R.id.rl_weixin);
            iv_weixin = popupView.findViewById(R.id.iv_weixin);

            rl_zhifubao = popupView.findViewById(R.id.rl_zhifubao);
            iv_zhifubao = popupView.findViewById(R.id.iv_zhifubao);
            tv_sure = popupView.findViewById(R.id.tv_sure);
            rl_daifu = popupView.findViewById(R.id.rl_daifu);
            iv_daifu = popupView.findViewById(R.id.iv_daifu);
            rl_xianxia = popupView.findViewById(R.id.rl_xianxia);
            iv_xianxia = popupView.findViewById(R.id.iv_xianxia);

            rl_xianxia_bank = popupView.findViewById(R.id.rl_xianxia_bank);
            tv_store_name = popupView.findViewById(R.id.tv_store_name);
            tv_bank = popupView.findViewById(R.id.tv_bank);
            tv_card = popupView.findViewById(R.id.tv_card);


            tv_amount.setText(""+totalAmount);

            iv_close.setOnClickListener(this);
            rl_weixin.setOnClickListener(this);
            rl_zhifubao.setOnClickListener(this);
            rl_daifu.setOnClickListener(this);
            rl_xianxia.setOnClickListener(this);
            tv_sure.setOnClickListener(this);
            // Only the WeChat check is visible, which matches the default currentIndex of WEIXIN.
            iv_weixin.setVisibility(View.VISIBLE);
            iv_zhifubao.setVisibility(View.GONE);
            iv_daifu.setVisibility(View.GONE);
            iv_xianxia.setVisibility(View.GONE);
            tv_sure.setText("微信支付" + "¥" + totalAmount);

            // The bank-details block stays hidden in both branches; it appears only after
            // rl_xianxia is tapped.
            if (showDaifu) {
                rl_daifu.setVisibility(View.VISIBLE);
                rl_xianxia.setVisibility(View.VISIBLE);
                rl_xianxia_bank.setVisibility(View.GONE);
            } else {
                rl_daifu.setVisibility(View.GONE);
                rl_xianxia.setVisibility(View.GONE);
                rl_xianxia_bank.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Each option case returns early if that option is already selected. This stops a repeat
        // tap on rl_xianxia from starting another getPayment request; switching away and back does
        // fetch again.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.rl_daifu:
                if(currentIndex == 2) {
                    return;
                }

                // No request is made here; the payment link is only sent when tv_sure is pressed.
                currentIndex = 2;

                iv_weixin.setVisibility(View.GONE);
                iv_zhifubao.setVisibility(View.GONE);
                iv_daifu.setVisibility(View.VISIBLE);
                iv_xianxia.setVisibility(View.GONE);

                rl_xianxia_bank.setVisibility(View.GONE);
                tv_sure.setText("发送支付链接");
                break;
            case R.id.rl_weixin:
                if(currentIndex == 0) {
                    return;
                }
                currentIndex = 0;

                iv_weixin.setVisibility(View.VISIBLE);
                iv_zhifubao.setVisibility(View.GONE);
                iv_daifu.setVisibility(View.GONE);
                iv_xianxia.setVisibility(View.GONE);

                rl_xianxia_bank.setVisibility(View.GONE);

                tv_sure.setText("微信支付 ¥" + totalAmount);
                break;
            case R.id.rl_xianxia:
                if(currentIndex == 3) {
                    return;
                }
                currentIndex = 3;

                iv_weixin.setVisibility(View.GONE);
                iv_zhifubao.setVisibility(View.GONE);
                iv_daifu.setVisibility(View.GONE);
                iv_xianxia.setVisibility(View.VISIBLE);

                // The bank block becomes visible before getPayment replies, so it keeps its old
                // text until the response fills it.
                rl_xianxia_bank.setVisibility(View.VISIBLE);

                tv_sure.setText("支付完成申请确款");
                getPayment();
                break;
            case R.id.rl_zhifubao:
                if(currentIndex == 1) {
                    return;
                }
                currentIndex = 1;

                iv_weixin.setVisibility(View.GONE);
                iv_zhifubao.setVisibility(View.VISIBLE);
                iv_daifu.setVisibility(View.GONE);
                iv_xianxia.setVisibility(View.GONE);

                rl_xianxia_bank.setVisibility(View.GONE);

                tv_sure.setText("支付宝支付 ¥" + totalAmount);
                break;
            // The listener is told the index for every option before this class runs its own
            // action for it.
            case R.id.tv_sure:
                if (rechargeSelectListener != null) {
                    rechargeSelectListener.onSelect(currentIndex);
                }

                if (currentIndex == 0) {//支付

                    wxPay();
                } else if (currentIndex == 3) {//确认款项
                    showXianxiaDialog();
                } else if (currentIndex ==2) {//代付
                    // Counts and amounts are turned into strings for the attachment. It is posted
                    // on EventBus under "replace_payment", and the popup closes without waiting
                    // for any subscriber.
                    ReplacePaymentAttachment replacePaymentAttachment = new ReplacePaymentAttachment();
                    replacePaymentAttachment.setOrderId(orderID);
                    replacePaymentAttachment.setServiceCount(""+serviceCount);
                    replacePaymentAttachment.setServiceName(serviceName);
                    replacePaymentAttachment.setTotalPrice(""+totalAmount);
                    replacePaymentAttachment.setUserName(SPManager.getStarUser().getName());
                    EventBus.getDefault().post(new MessageEvent<>("replace_payment", replacePaymentAttachment));
                    dismiss();
                }
                break;
        }
    }

    /**
     * Sends the request only when the user agrees. The dialog closes right after xianxia() starts
     * its asynchronous call, not after the reply.
     */
    private void showXianxiaDialog() {
        final MaterialDialog mDialog = new MaterialDialog(mActivity);
        mDialog.setTitle("支付完成申请确款");
        mDialog.setMessage("申请条件: 完成线下支付");
        mDialog.setPositiveButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xianxia();
                mDialog.dismiss();
            }
        });

        mDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Returns silently when no user is stored. The request bean carries user_id, token and
     * order_id, and MapUtil.transBean2Map2 turns it into the posted form map.
     */
    private void xianxia() {
        if (SPManager.getStarUser() == null) {
            return;
        }

        UserApplyExactReq userApplyExactReq = new UserApplyExactReq();
        userApplyExactReq.setUser_id(SPManager.getStarUser().getUser_id());
        userApplyExactReq.setToken(SPManager.getStarUser().getToken());
        userApplyExactReq.setOrder_id(orderID);

        Map<String, String> userApplyExactMap = MapUtil.transBean2Map2(userApplyExactReq);
        OkhttpUtil.okHttpPost("http://api.merchant.example:8080/app/app/order/userApplyExact.do", userApplyExactMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                UIUtils.showToastSafe(e.toString());
            }

            @Override
            public void onResponse(String response) {
                if(TextUtils.isEmpty(response)) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }

                UserApplyExactResp userApplyExactResp = GsonUtil.GsonToBean(response, UserApplyExactResp.class);

                if(userApplyExactResp == null) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }

                // Any status other than the string "10001" counts as failure. The server message
                // is shown if it has one; otherwise a generic error is shown.
                if(!StringUtils.equals("10001", userApplyExactResp.getStatus())) {
                    UIUtils.showToastSafe(StringUtils.isEmpty(userApplyExactResp.getMessage()) ? "数据返回错误" : userApplyExactResp.getMessage());
                    return;
                }
                UIUtils.showToastSafe("申请成功");
                // On success it posts "recharge_state" with true so that listeners can refresh,
                // then closes the popup.
                EventBus.getDefault().post(new MessageEvent<>("recharge_state", true));
                dismiss();

            }
        });

    }


    /**
     * The stored-user check guards the call, but the request carries only the order id and the
     * device IP from Utils.getIPAddress, not user_id or token.
     */
    private void wxPay() {
        if (SPManager.getStarUser() == null) {
            return;
        }

        UnifiedorderReq unifiedorderReq = new UnifiedorderReq();

        unifiedorderReq.setOrder_id(orderID);
        String ip = Utils.getIPAddress(getContext());
        unifiedorderReq.setAppip(ip);

        Map<String, String> unifiedorderMap = MapUtil.transBean2Map2(unifiedorderReq);
        OkhttpUtil.okHttpPost("http://api.merchant.example:8080/app/app/order/BSunifiedorder.do", unifiedorderMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                UIUtils.showToastSafe(e.toString());
            }

            @Override
            public void onResponse(String response) {
                if(TextUtils.isEmpty(response)) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }

                UnifiedorderResp unifiedorderResp = GsonUtil.GsonToBean(response, UnifiedorderResp.class);

                if(unifiedorderResp == null) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }

                if(!StringUtils.equals("10001", unifiedorderResp.getStatus())) {
                    UIUtils.showToastSafe(StringUtils.isEmpty(unifiedorderResp.getMessage()) ? "数据返回错误" : unifiedorderResp.getMessage());
                    return;
                }
                UnifiedorderResp.DataBean dataBean = unifiedorderResp.getData();
                if(dataBean == null) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }

                // The popup is dismissed before the SDK request is sent, so it is already gone
                // when the payment screen opens.
                dismiss();
                WXPay(dataBean);

            }
        });

    }

    /**
     * Fetches the store's payment account by storeId for the offline option. Its reply only fills
     * the three bank text views and never changes currentIndex.
     */
    private void getPayment() {
        if (SPManager.getStarUser() == null) {
            return;
        }
        GetPaymentReq getPaymentReq = new GetPaymentReq();
        getPaymentReq.setUser_id(SPManager.getStarUser().getUser_id());
        getPaymentReq.setToken(SPManager.getStarUser().getToken());
        getPaymentReq.setStore_id(storeId);

        Map<String, String> getPaymentMap = MapUtil.transBean2Map2(getPaymentReq);
        OkhttpUtil.okHttpPost("http://api.merchant.example:8080/app/app/store/getPayment.do", getPaymentMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                UIUtils.showToastSafe(e.toString());
            }

            @Override
            public void onResponse(String response) {
                if(TextUtils.isEmpty(response)) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }

                GetPaymentResp getPaymentResp = GsonUtil.GsonToBean(response, GetPaymentResp.class);

                if(getPaymentResp == null) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }

                if(!StringUtils.equals("10001", getPaymentResp.getStatus())) {
                    UIUtils.showToastSafe(StringUtils.isEmpty(getPaymentResp.getMessage()) ? "数据返回错误" : getPaymentResp.getMessage());
                    return;
                }
                GetPaymentResp.DataBean dataBean = getPaymentResp.getData();
                if(dataBean == null) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }

                // Shows the account name, bank and account number from the reply in the block made
                // visible by the rl_xianxia click.
                tv_store_name.setText(dataBean.getPayment_name());
                tv_bank.setText(dataBean.getBank());
                tv_card.setText(dataBean.getBank_account());

            }
        });
    }


    /**
     * partnerId and packageValue are constants here; appId, prepayId, nonceStr, timeStamp and sign
     * all come from the server reply. Any exception while building or sending the request is
     * caught and dropped, so the user sees no message.
     */
    private void WXPay(final UnifiedorderResp.DataBean content) {
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        try {
            PayReq request = new PayReq();
            request.appId = content.getAppid();
            request.partnerId = "YOUR_WECHAT_MERCHANT_ID"; // 微信支付分配的商户号
            request.prepayId = content.getPrepay_id(); // 预支付订单号，app服务器调用“统一下单”接口获取
            request.nonceStr = content.getNonce_str();
            request.timeStamp = content.getTimestamp();
            request.packageValue = "Sign=WXPay";
            request.sign = content.getSign();
            request.extData = "app data"; // optional
            api.sendReq(request);

        } catch (Exception e) {

        }
    }

    /**
     * Receives currentIndex (0 to 3) when tv_sure is pressed, before the popup runs its own
     * action.
     */
    public interface OnRechargeSelectListener {
        void onSelect(int index);
    }

}
