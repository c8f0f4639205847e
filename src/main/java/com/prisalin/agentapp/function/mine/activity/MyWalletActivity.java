/*
 * Shows the wallet balance and the bound Alipay account, and lets the user bind an account. The
 * balance is fetched in initView through earningsTask. Binding shows a dialog, asks AccountPicker
 * for authorization, and sends the returned account id through bindAliPayTask. A successful bind
 * stores the account under "ali_pay_Account" in UserPrefs, and onCreate reads it there to show the
 * masked account on later visits.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.mine.activity.alipay.AccountItem;
import com.prisalin.agentapp.function.mine.activity.alipay.AccountPicker;
import com.prisalin.agentapp.function.mine.net.AliPayReq;
import com.prisalin.agentapp.function.mine.net.AliPayRes;
import com.prisalin.agentapp.function.mine.net.MineEarningsReq;
import com.prisalin.agentapp.function.mine.net.MineEarningsRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;

/**
 * 我的钱包页面
 */
public class MyWalletActivity extends BaseActivity implements OnClickListener {

    private TextView aliPayButton;// 绑定alipay
    private TextView aliAccountText;// 显示的支付宝账号
    private TextView moneyText;// 显示余额
    /**
     * Set by the AccountPicker success callback just before the bind request uses it.
     */
    private String selectedAccountId;// 授权返回的账号id
    private UserInfo sharedPrefs;
    /**
     * Created anew on each bindAliPay; it is dismissed by the picker callbacks or in onResume.
     */
    private ConfirmDialog loadingDialog;

    @Override
    protected void initContentView() {
        super.initContentView();
        sharedPrefs = UserPrefs.getUser();
        setContentView(R.layout.activity_my_wallet);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle("我的钱包");
        setTopRightText("余额明细");
        topRightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, BalanceDetailActivity.class));
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        aliPayButton = (TextView) findViewById(R.id.tv_ali_pay);
        moneyText = (TextView) findViewById(R.id.tv_money);
        aliPayButton.setOnClickListener(this);
        aliAccountText = (TextView) findViewById(R.id.tv_ali);
        aliAccountText.setOnClickListener(this);
        // The balance is requested during view setup, and the result arrives in earningsTask.
        fetchEarnings();
    }

    /**
     * 获取收入接口
     */
    private void fetchEarnings() {
        MineNetManager.fetchMineEarningRequest(earningsTask);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the value handleBindResult stored, with "" as the default when nothing has been
        // bound.
        String ali_pay_Account = UserPrefs.getSharedPrefsHelper().getString("ali_pay_Account", "");
        if (StringUtils.isEmptyObject(ali_pay_Account)) {
            aliAccountText.setVisibility(View.VISIBLE);
            aliPayButton.setText("支付宝账号");
            //隐藏account的中间四位
            String s = ali_pay_Account;
            // Masks the middle of the first 11-digit run, so 13800001234 becomes 138****1234. Text
            // without such a run, such as an email address, is shown unchanged.
            s = s.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            aliAccountText.setText(s);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null until the first bind attempt; dismissing here closes a binding dialog that is still
        // showing when the page returns to the foreground.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ali_pay:
                bindAliPay();
                break;
            // Both the button and the account text start the same binding flow, so an already
            // bound account can be bound again.
            case R.id.tv_ali:
                bindAliPay();
                break;
            default:
                break;
        }
    }

    /**
     * 绑定支付宝账号选择框
     */
    private void bindAliPay() {
        loadingDialog = new ConfirmDialog(this);
        loadingDialog.setMessage("正在绑定中.....");
        loadingDialog.setCancelEnabled(true);
        loadingDialog.showDialog();
        // The bind request is sent only after the picker reports success; on failure the dialog
        // just closes.
        new AccountPicker(MyWalletActivity.this.context).requestAuth(new AccountPicker.AccountPickListener() {
            @Override
            public void onSuccess(AccountItem accountItem) {
                loadingDialog.dismissDialog();
                selectedAccountId = accountItem.getAccountId();
                MineNetManager.bindAliPayRequest(bindAliPayTask, selectedAccountId);
            }

            @Override
            public void onFailure(AccountItem accountItem) {
                loadingDialog.dismissDialog();
            }
        });
    }

    // 货款余额接口
    HttpTask earningsTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object req, Object res) {
            handleEarningsResult((MineEarningsReq) req, (MineEarningsRes) res);
        }

        /**
         * description:余额接口回调
         */
        public void handleEarningsResult(MineEarningsReq req, MineEarningsRes res) {
            if (res.getBody().isResult() && StringUtils.isEmptyObject(res.getBody().getData())) {
                // Shows "¥" plus the income when StringUtils.isEmptyObject returns true for it, so
                // 12.50 shows as ¥12.50, and ¥0.00 otherwise. Nothing changes unless the body
                // reports a result.
                moneyText.setText(StringUtils.isEmptyObject(res.getBody().getData().getIncome()) ? "¥" + res.getBody().getData().getIncome() : "¥0.00");
            }
        }

        @Override
        public void onFalseMsg(Object req, Object res) {
            handleEarningsFailure((MineEarningsReq) req, (MineEarningsRes) res);
        }

        /**
         * description:余额接口接口调用失败时提示
         */
        public void handleEarningsFailure(MineEarningsReq req, MineEarningsRes res) {
            // The base failure handling runs first, then the response's message is shown as a
            // toast.
            super.onFalseMsg(req, res);
            ToastUtils.showToast(res.getMsg());
        }
    };

    // 绑定阿里pay接口
    private HttpTask bindAliPayTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object req, Object res) {
            handleBindResult((AliPayReq) req, (AliPayRes) res);
        }

        /**
         * description:绑定支付宝接口回调
         */
        public void handleBindResult(AliPayReq req, AliPayRes res) {
            if (res.getBody().isResult() && StringUtils.isEmptyObject(res.getBody().getData())) {
                if (StringUtils.isEmptyObject(res.getBody().getData().getAccountName())) {
                    ToastUtils.showToast("绑定成功");
                    aliAccountText.setVisibility(View.VISIBLE);
                    aliPayButton.setText("支付宝账号");
                    String bindAli = res.getBody().getData().getAlipayAccount();
                    // Persisted so onCreate can show the account on the next visit without a
                    // request.
                    UserPrefs.getSharedPrefsHelper().putString("ali_pay_Account", bindAli);
                    //隐藏account的中间四位
                    String s = bindAli;
                    s = s.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    aliAccountText.setText(s);
                }
            } else {
                // Shown only when the result or data check fails; a passed check with no account
                // name shows nothing.
                ToastUtils.showToast("绑定失败");
            }
        }

        @Override
        public void onFalseMsg(Object req, Object res) {
            handleBindFailure((AliPayReq) req, (AliPayRes) res);
        }

        /**
         * description:绑定支付宝接口调用失败时提示
         */
        public void handleBindFailure(AliPayReq req, AliPayRes res) {
            // The base failure handling runs first, then the response's message is shown as a
            // toast.
            super.onFalseMsg(req, res);
            ToastUtils.showToast(res.getMsg());
        }
    };
}
