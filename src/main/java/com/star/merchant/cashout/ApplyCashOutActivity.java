/*
 * Lets the user request a cash-out for one order. The order id, order count and amount arrive
 * through the launching Intent, and the screen shows the amount and the payout after a grade-based
 * rate. Three rows pick the payout channel, and onClick keeps payType, the visible input panel and
 * the selection icons in step. Pressing apply checks the fields of the chosen channel;
 * submitCashOut then posts them with the user's credentials and closes the screen on a success
 * status.
 */
package com.star.merchant.cashout;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.star.merchant.cashout.net.CreateCashOutReq;
import com.star.merchant.cashout.net.CreateCashOutResp;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ApplyCashOutActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout alipayLayout;
    private LinearLayout wechatLayout;
    private LinearLayout bankLayout;
    private TextView alipayArrivalView;
    private TextView wechatArrivalView;
    private TextView bankArrivalView;

    private ImageView wechatIcon;
    private ImageView alipayIcon;
    private ImageView bankIcon;
    private TextView moneyView;
    private TextView orderCountView;
    private RelativeLayout wechatRow;
    private RelativeLayout alipayRow;
    private RelativeLayout bankRow;
    private EditText wechatNameEdit;
    private EditText wechatAccountEdit;
    private EditText alipayNameEdit;
    private EditText alipayAccountEdit;
    private EditText bankNameEdit;
    private EditText bankAccountEdit;
    private EditText bankAddressEdit;
    private TextView applyButton;

    /**
     * Holds 0, 1 or 2 for the channels whose rows are wechatRow, alipayRow and bankRow. It starts
     * at 0 to match the panel loadOrderInfo shows first, and it is sent to the server as the type
     * field.
     */
    private int payType = 0;  //选中的哪一个支付方式
    /**
     * Set from the Intent in loadOrderInfo and sent as the single order in the request's order
     * list; it is null if the extra is absent.
     */
    private String orderId;
    /**
     * Payout shown on each channel's panel: the truncated amount times the rate for the user's
     * grade, cut down to two decimals.
     */
    private double withdrawAmount;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_apply_cash_out);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopBarTitle("提现");
    }

    @Override
    protected void initViews() {
        super.initViews();

        wechatIcon = (ImageView) findViewById(R.id.iv_weixin);
        alipayIcon = (ImageView) findViewById(R.id.iv_zhifubao);
        bankIcon = (ImageView) findViewById(R.id.iv_bank);
        moneyView = (TextView) findViewById(R.id.tv_money);
        orderCountView = (TextView) findViewById(R.id.tv_order_count);

        wechatRow = (RelativeLayout) findViewById(R.id.rl_weixin);
        wechatLayout = (LinearLayout) findViewById(R.id.ll_weixin);
        wechatArrivalView = (TextView) findViewById(R.id.tv_daozhang_weixin);
        wechatNameEdit = (EditText) findViewById(R.id.et_weixin_name);
        wechatAccountEdit = (EditText) findViewById(R.id.et_weixin_account);

        alipayRow = (RelativeLayout) findViewById(R.id.rl_zhifubao);
        alipayLayout = (LinearLayout) findViewById(R.id.ll_zhifubao);
        alipayArrivalView = (TextView) findViewById(R.id.tv_daozhang_zhifubao);
        alipayNameEdit = (EditText) findViewById(R.id.et_zhifubao_name);
        alipayAccountEdit = (EditText) findViewById(R.id.et_zhifubao_account);

        bankRow = (RelativeLayout) findViewById(R.id.rl_bank);
        bankLayout = (LinearLayout) findViewById(R.id.ll_bank);
        bankArrivalView = (TextView) findViewById(R.id.tv_daozhang_bank);
        bankNameEdit = (EditText) findViewById(R.id.et_bank_name);
        bankAccountEdit = (EditText) findViewById(R.id.et_bank_account);
        bankAddressEdit = (EditText) findViewById(R.id.et_bank_address);

        applyButton = (TextView) findViewById(R.id.tv_apply);

        alipayRow.setOnClickListener(this);
        wechatRow.setOnClickListener(this);
        bankRow.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        // Runs after the views are found, because it writes into moneyView, the panels and the
        // icons.
        loadOrderInfo();
    }

    /**
     * Reads the Intent extras, using 0 when count or money is missing, and sets up the screen with
     * the first channel (payType 0) selected.
     */
    private void loadOrderInfo() {

        orderId = getIntent().getStringExtra("order_id");
        int count = getIntent().getIntExtra("count", 0);
        double money = getIntent().getDoubleExtra("money", 0d);
        // BigDecimal.valueOf goes through the double's decimal string, so ROUND_DOWN truncates
        // that text: 123.456 becomes 123.45 and is never rounded up.
        BigDecimal bd = BigDecimal.valueOf(money);
        double moneyD = bd.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();

        moneyView.setText(moneyD + "");
        orderCountView.setText("共" + count + "个订单");

        // Grades "0", "1" and "2" keep 95%, 98% and 99% of the amount, and any other value, null
        // included, falls back to 95%. For example, 123.45 at grade 1 gives 120.981.
        String vipGrade = UserPrefs.getStarUserInfo().getVipGrade();
        if ("0".equals(vipGrade)) {
            withdrawAmount = BigDecimal.valueOf(moneyD).multiply(new BigDecimal("0.95")).doubleValue();
        } else if ("1".equals(vipGrade)) {
            withdrawAmount = BigDecimal.valueOf(moneyD).multiply(new BigDecimal("0.98")).doubleValue();
        } else if ("2".equals(vipGrade)) {
            withdrawAmount = BigDecimal.valueOf(moneyD).multiply(new BigDecimal("0.99")).doubleValue();
        } else {
            withdrawAmount = BigDecimal.valueOf(moneyD).multiply(new BigDecimal("0.95")).doubleValue();
        }
        // Truncates the product again to two decimals, so 120.981 is shown as 120.98 and the
        // payout is never rounded up.
        bd = BigDecimal.valueOf(withdrawAmount);
        withdrawAmount = bd.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();

        // The initial panel and icon state matches payType 0; onClick repeats the same three-way
        // setup for each channel.
        wechatLayout.setVisibility(View.VISIBLE);
        alipayLayout.setVisibility(View.GONE);
        bankLayout.setVisibility(View.GONE);

        wechatIcon.setImageResource(R.drawable.icon_selected_orenage);
        alipayIcon.setImageResource(R.drawable.shape_gray_dot18);
        bankIcon.setImageResource(R.drawable.shape_gray_dot18);

        // Only the visible panel's arrival label is filled here; each of the others is filled when
        // its row is selected.
        wechatArrivalView.setText(withdrawAmount + "元");
    }

    /**
     * Routes the three channel rows and the apply button by view id. A click on the row already
     * selected returns at once, so the views change only when the channel really changes.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_weixin) {
            if (payType == 0) {
                return;
            }
            payType = 0;
            wechatLayout.setVisibility(View.VISIBLE);
            alipayLayout.setVisibility(View.GONE);
            bankLayout.setVisibility(View.GONE);

            wechatIcon.setImageResource(R.drawable.icon_selected_orenage);
            alipayIcon.setImageResource(R.drawable.shape_gray_dot18);
            bankIcon.setImageResource(R.drawable.shape_gray_dot18);

            wechatArrivalView.setText(withdrawAmount + "元");
        } else if (id == R.id.rl_zhifubao) {
            if (payType == 1) {
                return;
            }
            payType = 1;
            wechatLayout.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.VISIBLE);
            bankLayout.setVisibility(View.GONE);

            wechatIcon.setImageResource(R.drawable.shape_gray_dot18);
            alipayIcon.setImageResource(R.drawable.icon_selected_orenage);
            bankIcon.setImageResource(R.drawable.shape_gray_dot18);

            alipayArrivalView.setText(withdrawAmount + "元");
        } else if (id == R.id.rl_bank) {
            if (payType == 2) {
                return;
            }
            payType = 2;
            wechatLayout.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.GONE);
            bankLayout.setVisibility(View.VISIBLE);

            wechatIcon.setImageResource(R.drawable.shape_gray_dot18);
            alipayIcon.setImageResource(R.drawable.shape_gray_dot18);
            bankIcon.setImageResource(R.drawable.icon_selected_orenage);

            bankArrivalView.setText(withdrawAmount + "元");
        } else if (id == R.id.tv_apply) {

            // The fields start empty, so bank stays empty for the first two channels. Each check
            // stops at the first blank field with a toast naming it.
            String name = "";
            String account = "";
            String bank = "";

            if (payType == 0) {
                name = wechatNameEdit.getText().toString().trim();
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.show("请输入微信名称");
                    return;
                }
                account = wechatAccountEdit.getText().toString().trim();
                if (StringUtils.isEmpty(account)) {
                    ToastUtils.show("请输入微信账号");
                    return;
                }
            } else if (payType == 1) {
                name = alipayNameEdit.getText().toString().trim();
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.show("请输入支付宝姓名");
                    return;
                }
                account = alipayAccountEdit.getText().toString().trim();
                if (StringUtils.isEmpty(account)) {
                    ToastUtils.show("请输入支付宝账号");
                    return;
                }
            } else {
                // Any payType other than 0 or 1 is treated as bank, which also needs the opening
                // branch.
                name = bankNameEdit.getText().toString().trim();
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.show("请输入持卡人姓名");
                    return;
                }
                account = bankAccountEdit.getText().toString().trim();
                if (StringUtils.isEmpty(account)) {
                    ToastUtils.show("请输入银行卡号");
                    return;
                }
                bank = bankAddressEdit.getText().toString().trim();
                if (StringUtils.isEmpty(bank)) {
                    ToastUtils.show("请输入开户行");
                    return;
                }
            }
            // Input is trimmed before the checks, so fields with only whitespace count as empty,
            // and the trimmed values are what gets sent.
            submitCashOut(name, account, bank);
        }
    }

    /**
     * Builds the request from the current payType and the checked fields; it returns without
     * sending if no user info is stored.
     */
    private void submitCashOut(String name, String account, String bank) {
        CreateCashOutReq req = new CreateCashOutReq();

        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }

        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        // payType becomes the type string "0", "1" or "2".
        req.setType(payType + "");
        req.setName(name);
        req.setAccount_number(account);
        // The bank field is set only when it is non-empty, which in practice means only for
        // payType 2.
        if (!TextUtils.isEmpty(bank)) {
            req.setBank(bank);
        }

        // orderList is a JSON array string holding one object with the order id from the Intent,
        // not a nested object.
        List<CreateCashOutReq.Order> orders = new ArrayList<>();
        CreateCashOutReq.Order order = new CreateCashOutReq.Order();
        order.setOrder_id(orderId);
        orders.add(order);
        req.setOrderList(GsonUtils.toJson(orders));

        String url = "http://www.merchant.example:8080/app/app/order/createCashout.do";

        // The request object is passed through FieldMapper.getFieldValues to form the post
        // parameters.
        HttpUtils.post(url, FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            // An empty or unparsable body shows an error toast. A status other than 10001 shows
            // the server message or a generic error, and for 10007 it also opens the login screen.
            public void handleResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                CreateCashOutResp resp = GsonUtils.fromJson(response, CreateCashOutResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" :
                            resp.getMessage());
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(ApplyCashOutActivity.this.context);
                    }
                    return;
                }
                // Only a 10001 status reaches this point; the screen finishes, so the user returns
                // to where it was opened.
                ToastUtils.show("申请成功");
                ApplyCashOutActivity.this.finish();
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }
        });
    }
}
