/*
 * Screen for buying SMS packages. The presenter fetches the balance and the package options, which
 * come back through showBalance and showOptions. The user then picks an option in a horizontal
 * list and sets how many copies to buy. refreshPrice turns the option's unit price, message count
 * and copy count into priceText, totalCount and giveTotal. The buy button sends these to
 * RechargeManager.createSmsRechargeOrder. The returned payInfo is handed to Alipay through
 * AlipayHelper or to the WeChat SDK, depending on payType. The Alipay callbacks then refresh the
 * data and, on success, clear the selection. The fields selectedOption, optionCount, priceText,
 * totalCount, giveTotal, payType and the promo fields are shared by all these steps.
 */
package com.prisalin.agentapp.function.smsRecharge;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.mvp.BaseMvpActivity;
import com.star.merchant.common.mvp.MvpModel;
import com.star.merchant.common.mvp.MvpView;
import com.star.merchant.common.mvp.Presenter;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.util2.IpUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.mine.activity.pay.AlipayHelper;
import com.prisalin.agentapp.function.mine.activity.ali.PayResult;
import com.prisalin.agentapp.function.smsRecharge.adapter.SmsOptionAdapter;
import com.prisalin.agentapp.function.smsRecharge.listener.OnOptionSelectedListener;
import com.prisalin.agentapp.function.smsRecharge.bean.RechargeSmsOrderReq;
import com.prisalin.agentapp.function.smsRecharge.bean.RechargeSmsOrderRes;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOption;
import com.prisalin.agentapp.function.smsRecharge.bean.manager.RechargeManager;
import com.prisalin.agentapp.function.smsRecharge.mvp.SmsRechargeModel;
import com.prisalin.agentapp.function.smsRecharge.mvp.SmsRechargePresenter;
import com.prisalin.agentapp.function.smsRecharge.mvp.SmsRechargeView;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

public class SmsRechargeActivity extends BaseMvpActivity
        implements View.OnClickListener, AlipayHelper.PayCallback, OnOptionSelectedListener,
        SmsRechargeView
{
    /**短信余额*/
    private TextView balanceText;
    /**短信套餐列表*/
    private RecyclerView optionsRecycler;
    /**套餐操作: 减*/
    private TextView optionDelText;
    /**套餐操作数量*/
    private TextView optionCountText;
    /**套餐操作: 增*/
    private TextView optionAddText;
    /**选中套餐信息*/
    private TextView optionDetailText;
    /**选中套餐总量*/
    private TextView optionSumText;
    /**应支付金额*/
    private TextView summaryMoneyText;
    /**优惠结束时间*/
    private TextView discountTimeText;

    private ImageButton alipayCheck;
    private ImageButton weixinCheck;
    private LinearLayout alipayLayout;
    private LinearLayout weixinLayout;
    private Button buyButton;

    private SmsOptionAdapter optionAdapter;

    /**默认购买1份套餐*/
    private int optionCount = 1;
    /**
     * Null until the user taps an option, and set back to null by resetOrder; the buy button
     * refuses to order while it is null.
     */
    private SmsOption selectedOption = null;
    /**
     * Two-decimal amount written by refreshPrice and sent as the order price; the buy guard treats
     * empty as nothing chosen.
     */
    private String priceText;
    /**购买总量*/
    private int totalCount;
    /**赠送总量*/
    private int giveTotal;

    /**
     * Either "alipay" or "wx". initView sets "alipay" and onClick switches it; handleResult sends
     * anything other than "alipay" to WeChat.
     */
    private String payType;

    /**优惠类型(0 非优惠, 1 优惠)*/
    private int promoType = 0;
    /**优惠套餐开关(0 关闭, 1 开启)*/
    private int promoFlag = 0;
    /**优惠截止日期*/
    private String promoTime;

    /**
     * HttpTask bound to this activity and passed to createSmsRechargeOrder, so the order response
     * lands in onTrueMsg and then in handleResult.
     */
    HttpTask<RechargeSmsOrderReq, RechargeSmsOrderRes> payCallback
            = new HttpTask<RechargeSmsOrderReq, RechargeSmsOrderRes>(SmsRechargeActivity.this)
    {
        @Override
        public void onTrueMsg(RechargeSmsOrderReq req, RechargeSmsOrderRes result)
        {
            handleResult(req,result);
        }

        public void handleResult(RechargeSmsOrderReq req, RechargeSmsOrderRes result)
        {
            // The checks run in order: missing body, result false, missing data, then empty
            // payInfo. Each shows a toast and stops, so payment starts only when all four pass.
            RechargeSmsOrderRes.Response response = result.getBody();

            if (response == null)
            {
                ToastUtils.show("暂无数据");
                return;
            }

            LogUtils.error(response.isResult() + "--------------");
            boolean responseResult = response.isResult();
            if (!responseResult)
            {
                String message = response.getMessage();
                // A server message is shown when present; otherwise the generic "接口异常" toast is
                // used.
                ToastUtils.show(StringUtils.isEmpty(message)?"接口异常":message);
                return;
            }

            RechargeSmsOrderRes.Response.DataBean dataBean = response.getData();
            if (dataBean == null)
            {
                ToastUtils.show("接口异常");
                return;
            }

            String payInfo = dataBean.getPayInfo();
            if (StringUtils.isEmpty(payInfo))
            {
                ToastUtils.show("接口异常");
                return;
            }

            // payType cannot be null here, because initView sets it before any button can be
            // tapped.
            if (payType.equals("alipay"))
            {
                /*启动支付宝支付*/
                AlipayHelper ahelper = new AlipayHelper(SmsRechargeActivity.this);
                ahelper.pay(SmsRechargeActivity.this, payInfo);
            }
            else
            {
                /*启动微信支付*/
                payWithWeixin(payInfo);
            }
        }
    };

    @Override
    public MvpModel createModel()
    {
        return buildModel();
    }

    @Override
    public MvpView createView()
    {
        return buildView();
    }

    @Override
    public Presenter createPresenter()
    {
        return buildPresenter();
    }

    @Override
    protected void initContentView()
    {
        super.initContentView();
        setContentView(R.layout.activity_sms_recharge);
    }

    @Override
    protected void initTopBar()
    {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle("短信充值");
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initView()
    {
        super.initView();

        balanceText = (TextView) findViewById(R.id.tv_sms_balance);
        optionsRecycler = (RecyclerView) findViewById(R.id.rv_sms_options);

        optionDelText = (TextView) findViewById(R.id.tv_options_del);
        optionCountText = (TextView) findViewById(R.id.tv_options_count);
        optionAddText = (TextView) findViewById(R.id.tv_options_add);

        optionDetailText = (TextView) findViewById(R.id.tv_options_detail);
        optionSumText = (TextView) findViewById(R.id.tv_options_sum);

        summaryMoneyText = (TextView) findViewById(R.id.tv_summary_money);
        discountTimeText = (TextView) findViewById(R.id.tv_discount_time);

        alipayCheck = (ImageButton) findViewById(R.id.cb_alipay);
        weixinCheck = (ImageButton) findViewById(R.id.cb_weixin);
        alipayLayout = (LinearLayout) findViewById(R.id.ll_alipay);
        weixinLayout = (LinearLayout) findViewById(R.id.ll_weixin);
        buyButton = (Button) findViewById(R.id.btn_sms_buy);

        /*支付宝支付*/
        alipayCheck.setImageResource(R.drawable.common_check_highlight);
        // The chosen method's row is disabled so tapping it again does nothing, and the other row
        // is enabled; onClick keeps this pairing in its two payment cases.
        alipayLayout.setEnabled(false);
        weixinCheck.setImageResource(R.drawable.common_check_normal);
        weixinLayout.setEnabled(true);
        payType = "alipay";

        bindListeners();
    }

    private void bindListeners()
    {
        optionDelText.setOnClickListener(this);
        optionAddText.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        alipayCheck.setOnClickListener(this);
        weixinCheck.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        // The adapter is created before the presenter requests the options, so optionAdapter is
        // non-null when showOptions calls setOptions.
        initOptionsList();

        /*请求数据*/
        if (presenter != null)
        {
            ((SmsRechargePresenter) presenter).requestBalance(SmsRechargeActivity.this);
            ((SmsRechargePresenter) presenter).requestOptions(SmsRechargeActivity.this);
        }
    }

    private void initOptionsList()
    {
        if (optionAdapter == null)
        {
            optionAdapter = new SmsOptionAdapter(this);
        }

        optionAdapter.setOnOptionSelectedListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        optionsRecycler.setLayoutManager(layoutManager);
        optionsRecycler.setItemAnimator(new DefaultItemAnimator());
        optionsRecycler.setAdapter(optionAdapter);
    }

    @Override
    public void onOptionSelected(SmsOption option)
    {
        if (option == null)
        {
            return;
        }

        // optionCount is not reset here, so switching to another option keeps the quantity already
        // chosen.
        selectedOption = option;

        optionDetailText.setText("选择了" + selectedOption.getOptionDetail() +
                "元/条," + selectedOption.getOptionSum() + "条");

        /*展示选中套餐的数量*/
        showSelectedCount(optionCount);

        /*计算总价格*/
        refreshPrice();
    }

    @Override
    public void showSelectedCount(int count)
    {
        // The count is stored and shown even with no option selected; the total text and the price
        // are only updated once an option exists.
        optionCount = count;
        optionCountText.setText(count + "");

        if (selectedOption == null) return;
        optionSumText.setText("," + "共" + count + "个" );

        /*计算总价格*/
        refreshPrice();
    }

    @Override
    public void showBalance(int balance)
    {
        balanceText.setText("账户余额：  " + balance + "条");
    }

    @Override
    public void showOptions(List<SmsOption> list, int optionsType, int optionsCount,
                            String promoTime, String disTime)
    {

        // optionsType is kept as promoType, which decides the order remark, and optionsCount as
        // promoFlag, which decides whether gift messages are counted.
        this.promoType = optionsType;
        this.promoFlag = optionsCount;

        // The discount end time is shown only when both values are 1. When optionsCount is not 1,
        // the label's visibility is left as it was.
        if (optionsCount == 1)
        {
            if (optionsType == 1)
            {
                discountTimeText.setVisibility(View.VISIBLE);
                discountTimeText.setText("优惠结束时间：" + promoTime);
            }

            else
            {
                discountTimeText.setVisibility(View.GONE);
                discountTimeText.setText("");
            }
        }

        // A promo type of 1 sends promoTime with the order; any other type sends disTime.
        if (optionsType == 1)
        {
            this.promoTime = promoTime;
        }

        else
        {
            this.promoTime = disTime;
        }

        optionAdapter.setOptions(list, optionsCount);
    }

    /**
     * R.id.tv_options_del
     R.id.tv_options_add

     R.id.ll_alipay
         R.id.cb_alipay
         R.id.ll_weixin
         R.id.cb_weixin

     R.id.btn_sms_buy
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_options_add:

                // The count is not changed here; the presenter receives the current count and the
                // direction string.
                if (presenter != null)
                {
                    ((SmsRechargePresenter) presenter).changeOptionCount(optionCount, "option_add");
                }

                break;

            case R.id.tv_options_del:

                // A decrease at 0 is ignored, so the presenter is never asked to go below zero
                // from this button.
                if (optionCount == 0)
                {
                    return;
                }

                if (presenter != null)
                {
                    ((SmsRechargePresenter) presenter).changeOptionCount(optionCount, "option_del");
                }

                break;

            case R.id.ll_alipay:
            case R.id.cb_alipay:

                alipayCheck.setImageResource(R.drawable.common_check_highlight);
                alipayLayout.setEnabled(false);
                weixinCheck.setImageResource(R.drawable.common_check_normal);
                weixinLayout.setEnabled(true);
                payType = "alipay";

                break;

            case R.id.ll_weixin:
            case R.id.cb_weixin:

                alipayCheck.setImageResource(R.drawable.common_check_normal);
                alipayLayout.setEnabled(true);
                weixinCheck.setImageResource(R.drawable.common_check_highlight);
                weixinLayout.setEnabled(false);
                payType = "wx";

                break;

            case R.id.btn_sms_buy:
                if (selectedOption == null)
                {
                    ToastUtils.show("请选择充值套餐");
                    return;
                }

                // totalCount is still 0 if refreshPrice has never completed, so this also blocks
                // ordering before any price was computed.
                if (optionCount == 0 || totalCount ==0)
                {
                    ToastUtils.show("请选择套餐数量");
                    return;
                }

                if (StringUtils.isEmpty(priceText))
                {
                    ToastUtils.show("请选择充值套餐");
                    return;
                }

                /*创建短信充值订单*/
                String remarkText ;
                // With promoType 0 the remark is the unit price and count, for example
                // "0.05元/条,1000条". Otherwise the gift count is appended, and an empty gift count
                // is written as "0".
                if (promoType == 0)
                {
                    remarkText = selectedOption.getOptionDetail() +
                            "元/条," + selectedOption.getOptionSum() + "条";
                }

                else
                {
                    String giveCount = TextUtils.isEmpty(selectedOption.getGiveCount()) ?
                            "0" : selectedOption.getGiveCount();
                    remarkText = selectedOption.getOptionDetail() +
                            "元/条," + selectedOption.getOptionSum() + "条、新用户赠送"
                            + (giveCount) + "条";
                }

                // The device IP is sent along with the order details, with all numbers converted
                // to strings.
                String netIp = IpUtils.getIpAddress(this);
                RechargeManager.createSmsRechargeOrder(payCallback, priceText, payType,
                        totalCount + "", giveTotal + "", remarkText,
                        optionCount + "", promoTime, netIp);
                break;
        }
    }

    private void payWithWeixin(String payDetail)
    {
        // Builds the WeChat API client from the app id string given here; the payment request is
        // sent through it.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        try
        {
            // payDetail must be a JSON object. If it carries a "retcode" key, no payment request
            // is sent.
            JSONObject json = new JSONObject(payDetail);
            /*无retcode时发起微信支付*/
            if (!json.has("retcode"))
            {
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                // packageValue and extData are fixed values; every other field is copied from the
                // server's JSON.
                req.packageValue = "Sign=WXPay";
                req.sign = json.getString("sign");
                req.extData = "app data";
                msgApi.sendReq(req);

            }
        }
        catch(Exception e)
        {
            // Any parse error or missing key ends the method silently, with no toast, so the user
            // sees nothing happen.
            return;
        }
    }
    /**支付宝支付成功回调*/
    @Override
    public void onPaySuccess(PayResult payResult)
    {
        // After paying, both the balance and the options are requested again so the screen shows
        // the new state.
        if (presenter != null)
        {
            ((SmsRechargePresenter) presenter).requestBalance(SmsRechargeActivity.this);
            ((SmsRechargePresenter) presenter).requestOptions(SmsRechargeActivity.this);
        }

        ToastUtils.show("支付成功");
        resetOrder();
    }

    /**支付宝支付失败回调*/
    @Override
    public void onPayFailure(PayResult payResult)
    {
        // Data is refreshed but resetOrder is not called, so the chosen option and count stay in
        // place for a retry.
        if (presenter != null)
        {
            ((SmsRechargePresenter) presenter).requestBalance(SmsRechargeActivity.this);
            ((SmsRechargePresenter) presenter).requestOptions(SmsRechargeActivity.this);
        }

        ToastUtils.show("充值失败,请重试");
    }


    /**支付宝取消回调*/
    @Override
    public void onPayCancel(PayResult payResult)
    {
        // A cancel only shows a toast; no data is reloaded and the selection is kept.
        ToastUtils.show("充值取消");
    }

    private void resetOrder()
    {
        if (optionAdapter != null)
        {
            // Position -1 clears the highlighted item in the adapter. priceText, totalCount and
            // giveTotal are left as they were, but the buy guard stops on the null selectedOption
            // first.
            optionAdapter.setSelectedPosition(-1);
        }
        selectedOption = null;
        optionCount = 1;
        optionCountText.setText("1");
        optionDetailText.setText("");
        optionSumText.setText("");
        summaryMoneyText.setText("¥ 0.00");
    }

    /**
     * 计算总价格
     * 保留两位小数，第三位小数不为0时进0.01
     */
    private void refreshPrice()
    {
        // With no option or a count of 0, the total is shown as zero and the stored price fields
        // are left untouched.
        if (selectedOption == null || optionCount == 0)
        {
            summaryMoneyText.setText("¥ 0.00");
            return;
        }

        try
        {
            double optionPrice = Double.valueOf(selectedOption.getOptionDetail());

            int optionNumber = Integer.valueOf(selectedOption.getOptionSum());

            double price = optionPrice * optionNumber * optionCount;
            // The price is first formatted to three decimals and the last digit is dropped. If
            // that digit was not 0, 0.01 is added. For example, unit 0.045 × 3 messages × 1 copy =
            // 0.135 gives "0.135", then "0.13", and the dropped digit 5 raises it to "0.14". For
            // 45.0 the text "45.000" becomes "45.00" and stays.
            priceText = new DecimalFormat("##0.000").format(price);
            String priceTemp = priceText;

            priceText = priceText.substring(0, priceText.length() - 1);
            String currentText = priceTemp.substring(priceTemp.length() - 1);
            // The empty branch keeps the two-decimal text as it is when the dropped digit is 0.
            if (StringUtils.allSameNonEmpty("0", currentText))
            {
            }

            else
            {
                double buyPrice = Double.valueOf(priceText) + 0.01;
                priceText = new DecimalFormat("##0.00").format(buyPrice);
            }

            totalCount = optionCount * optionNumber;
            // Gift messages are counted only when promoFlag is 1: for example 2 copies × 100 gift
            // = 200. An empty gift count counts as 0.
            if (promoFlag == 1)
            {
                int giveNumber = 0;
                String giveText = selectedOption.getGiveCount();
                if (!TextUtils.isEmpty(giveText))
                {
                    giveNumber = Integer.valueOf(giveText);
                }

                giveTotal = optionCount * giveNumber;
            }

            else
            {
                giveTotal = 0;
            }

            summaryMoneyText.setText("¥" + priceText);
        }
        catch (NumberFormatException e)
        {
            // Non-numeric option fields end up here; a toast is shown and the total money text
            // keeps its previous value.
            e.printStackTrace();
            ToastUtils.show("接口异常");
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    public SmsRechargeModel buildModel()
    {
        return new SmsRechargeModel();
    }

    public SmsRechargePresenter buildPresenter()
    {
        return new SmsRechargePresenter();
    }

    public SmsRechargeView buildView()
    {
        // The activity is its own view, so the presenter's view calls come back into this class.
        return this;
    }
}
