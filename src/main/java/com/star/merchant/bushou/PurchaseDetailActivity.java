/*
 * Shows one purchase request fetched by an ask id taken from the launching intent, with its text
 * fields and a five-column thumbnail grid that opens a full-screen image preview. The contact and
 * report-price buttons share one chained flow. It first checks whether this ask has already been
 * paid in coins. If not, it fetches the required coin count and then the user's balance, and
 * either asks the user to recharge or confirms and pays. Every branch that ends in payment ends in
 * onPayFinished. The type argument, 0 for contact and 1 for report price, is carried through every
 * request callback so the final step knows which action to run.
 */
package com.star.merchant.bushou;

import android.app.Dialog;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.api.NimUIKit;
import com.previewlibrary.GPreviewBuilder;
import com.star.merchant.ask.net.GetAskDetailReq;
import com.star.merchant.ask.net.GetAskDetailResp;
import com.star.merchant.bushou.adapter.ImageAdapter;
import com.star.merchant.bushou.bean.UserViewInfo;
import com.star.merchant.bushou.net.CheckAskCoinReq;
import com.star.merchant.bushou.net.CheckAskCoinResp;
import com.star.merchant.bushou.net.GetCoinNumReq;
import com.star.merchant.bushou.net.GetCoinNumResp;
import com.star.merchant.bushou.net.GetCoinRuleReq;
import com.star.merchant.bushou.net.GetCoinRuleResp;
import com.star.merchant.bushou.net.PayCoinReq;
import com.star.merchant.bushou.net.PayCoinResp;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PurchaseDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView serviceNameView, countView, askIdView, deliveryTimeView, billTypeView, offTimeView, remarksView, contactView, rechargeView;
    private RecyclerView imagesView;
    private GridLayoutManager layoutManager;
    private ImageAdapter adapter;
    /**
     * Replaced by the intent extra in loadAskDetail and reused by checkAskCoin and payCoin, so
     * both coin requests send whatever id the detail load read.
     */
    private String askId = "";
    /**
     * The same list instance backs the grid adapter and is handed to the preview, so the bounds
     * written by updateImageRects are what the preview receives.
     */
    private ArrayList<UserViewInfo> userViewInfos = new ArrayList<>();
    /**
     * Filled only after a detail response is accepted; startChat does nothing while it is still
     * null or empty.
     */
    private String imCode;//IM账号
    /**
     * Taken from the detail response and passed on when the report-price action runs after
     * payment.
     */
    private String serviceName;//服务名称

    /**
     * The layout must be set before the findViewById calls below, or every lookup returns null.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_purchase_detail);
        serviceNameView = (TextView) findViewById(R.id.tv_service_name);
        countView = (TextView) findViewById(R.id.tv_count);
        askIdView = (TextView) findViewById(R.id.tv_ask_id);
        deliveryTimeView = (TextView) findViewById(R.id.tv_delivery_time);
        billTypeView = (TextView) findViewById(R.id.tv_bill_type);
        offTimeView = (TextView) findViewById(R.id.tv_off_time);
        remarksView = (TextView) findViewById(R.id.tv_remarks);
        contactView = (TextView) findViewById(R.id.tv_contact);
        rechargeView = (TextView) findViewById(R.id.tv_recharge);
        imagesView = (RecyclerView) findViewById(R.id.rv_imgs);
        contactView.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopBarTitle("采购单详情");
    }


    @Override
    protected void initData() {
        super.initData();

        // The adapter has to exist before the detail request returns, because that callback calls
        // adapter.setNewData.
        setupImageList();

        loadAskDetail();

    }

    private void setupImageList() {
        // Keeps an existing adapter if this runs again, so the grid is not rebound to a fresh
        // empty one.
        if (null == adapter)
            adapter = new ImageAdapter(context);

        layoutManager = new GridLayoutManager(context, 5);
        imagesView.setLayoutManager(layoutManager);
        imagesView.setItemAnimator(new DefaultItemAnimator());
        // Turning off nested scrolling lets the grid scroll with its enclosing layout instead of
        // on its own.
        imagesView.setNestedScrollingEnabled(false);
        imagesView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Refreshes each thumbnail's screen rectangle just before the preview starts, so
                // the preview gets current bounds even after the page has scrolled.
                updateImageRects(layoutManager.findFirstVisibleItemPosition());
                GPreviewBuilder.from(PurchaseDetailActivity.this)
                        .setData(userViewInfos)
                        .setCurrentIndex(position)
                        .setSingleFling(false)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            }
        });
    }

    private void updateImageRects(int firstVisibleItem) {
        // Walks from the first visible position to the end of the data. Items before the first
        // visible one keep whatever bounds they had before.
        for (int i = firstVisibleItem, j = userViewInfos.size(); i < j; i++) {
            View view = layoutManager.findViewByPosition(i);
            Rect bounds = new Rect();
            // An item with no bound view, for example one scrolled off screen, is given an empty
            // Rect instead of stale coordinates.
            if (view != null) {
                ImageView thumbView = (ImageView) view.findViewById(R.id.iv);
                thumbView.getGlobalVisibleRect(bounds);
            }
            userViewInfos.get(i).setBounds(bounds);
        }
    }

    private void loadAskDetail() {
        // The id is read here once and kept in the field. The check that follows returns with no
        // message when no user is stored, so the page then stays blank.
        askId = getIntent().getStringExtra("askId");
        GetAskDetailReq req = new GetAskDetailReq();
        if (null == UserPrefs.getStarUserInfo())
            return;
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setAsk_id(askId);
        HttpUtils.post("http://www.merchant-api.example:8080/app/app/order/getBsAskDetail.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }

            public void handleResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                GetAskDetailResp resp = GsonUtils.fromJson(response, GetAskDetailResp.class);
                if (null == resp) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                // Only a status of exactly "10001" is accepted. Any other status shows the server
                // message, or a generic one if that is empty, and "10007" also sends the user to
                // the login screen. The same check is repeated in every request below.
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(PurchaseDetailActivity.this);
                    }
                    return;
                }

                GetAskDetailResp.DataBean dataBean = resp.getData();
                if (null == dataBean) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }

                imCode = dataBean.getIm_code();
                serviceName = dataBean.getName();
                serviceNameView.setText(serviceName);
                countView.setText(dataBean.getCount());
                askIdView.setText(dataBean.getAsk_id());
                deliveryTimeView.setText(dataBean.getDelivery_time());
                billTypeView.setText(dataBean.getBill_type());
                offTimeView.setText(dataBean.getOff_time());
                remarksView.setText(dataBean.getRemarks());
                List<String> imgs = dataBean.getImageList();
                // An empty image list returns before the clear below, so thumbnails already shown
                // stay on screen.
                if (ListUtils.isEmpty(imgs))
                    return;
                // Clearing before refilling keeps a repeated response from doubling the
                // thumbnails.
                userViewInfos.clear();
                for (int i = 0; i < imgs.size(); i++) {
                    userViewInfos.add(new UserViewInfo(imgs.get(i)));
                }
                adapter.setNewData(userViewInfos);

            }
        });

    }

    /**
     * Both buttons start the same coin check. The number passed in only decides what onPayFinished
     * does at the end: 0 opens a chat, 1 opens price reporting.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_contact)
            checkAskCoin(0);
        else if (id == R.id.tv_recharge)
            checkAskCoin(1);
    }

    /**
     * 查询是否已经支付过星币了(checkAskCoin.do)
     */
    private void checkAskCoin(int type) {
        // Step one of the chain. For example, tapping contact calls checkAskCoin(0). A data status
        // of "1" goes straight to startChat, and any other value goes on to fetchCoinRule(0).
        CheckAskCoinReq req = new CheckAskCoinReq();
        if (null == UserPrefs.getStarUserInfo())
            return;
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setAsk_id(askId);
        HttpUtils.post("http://www.merchant-api.example:8080/app/app/user/checkAskCoin.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }

            public void handleResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                CheckAskCoinResp resp = GsonUtils.fromJson(response, CheckAskCoinResp.class);
                if (null == resp) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(PurchaseDetailActivity.this);
                    }
                    return;
                }

                CheckAskCoinResp.DataBean dataBean = resp.getData();
                if (null == dataBean) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                //已支付
                if (StringUtils.allSameNonEmpty("1", dataBean.getStatus())) {
                    onPayFinished(type);
                } else {
                    fetchCoinRule(type);
                }

            }
        });
    }

    /**
     * 获取进入详情所需要的星币
     */
    private void fetchCoinRule(int type) {
        // Step two. The request carries only the type field set below, and the stored user is
        // checked but not sent.
        GetCoinRuleReq req = new GetCoinRuleReq();
        if (null == UserPrefs.getStarUserInfo())
            return;

        req.setType("0");
        HttpUtils.post("http://www.merchant-api.example:8080/app/app/user/getCoinRule.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }

            public void handleResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                GetCoinRuleResp resp = GsonUtils.fromJson(response, GetCoinRuleResp.class);
                if (null == resp) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(PurchaseDetailActivity.this);
                    }
                    return;
                }
                GetCoinRuleResp.DataBean dataBean = resp.getData();
                if (null == dataBean) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                // The required coin count from the rule becomes the amount compared against the
                // balance and later charged by payCoin.
                int coin = dataBean.getCount();
                fetchCoinNum(coin, type);

            }
        });
    }

    /**
     * 获取星币余额
     */
    private void fetchCoinNum(int coin, int type) {

        // Step three. It asks for the user's balance and decides between the recharge prompt and
        // the pay confirmation.
        GetCoinNumReq req = new GetCoinNumReq();
        if (null == UserPrefs.getStarUserInfo())
            return;
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setType("1");

        HttpUtils.post("http://www.merchant-api.example:8080/app/app/user/getCoinNum.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }

            public void handleResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                GetCoinNumResp resp = GsonUtils.fromJson(response, GetCoinNumResp.class);
                if (null == resp) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(PurchaseDetailActivity.this);
                    }
                    return;
                }
                GetCoinNumResp.DataBean dataBean = resp.getData();
                if (null == dataBean) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                double xingbi = dataBean.getXingbi();
                // The int cost is widened to double for the comparison. A balance of 4.5 against a
                // cost of 5 shows the recharge prompt, while exactly 5.0 is enough and opens the
                // pay dialog.
                if (xingbi < coin) {
                    showInsufficientCoinDialog();
                } else {
                    showPayDialog(coin, xingbi, type);
                }


            }
        });
    }

    /**
     * Ends the chain without paying. Choosing recharge leaves this page and closes the dialog, and
     * the user has to tap the button again afterwards to restart the check.
     */
    private void showInsufficientCoinDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setMessage("星币不足，请充值");
        confirmDialog.setPositiveButton("去充值", v -> {
            ActivityJumpUtil.jumpToRechargeXingbi(context);
            confirmDialog.dismiss();
        });
        confirmDialog.setNegativeButton("取消", v -> {
            confirmDialog.dismiss();
        });
        confirmDialog.show();
    }

    private void showPayDialog(int coin, double xingbi, int type) {
        // 显示对话框
        final Dialog dialog = new Dialog(this,
                R.style.SweetDialog);
        dialog.setContentView(R.layout.dialog_pay_coin);
        // The dialog cannot be dismissed by back or an outside touch, so only the cancel and pay
        // buttons close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView xingbiView = (TextView) dialog.findViewById(R.id.tv_xingbi);
        LinearLayout rechargeLayout = (LinearLayout) dialog.findViewById(R.id.ll_recharge);
        TextView payView = (TextView) dialog.findViewById(R.id.tv_pay);
        TextView cancelView = (TextView) dialog.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(v -> dialog.cancel());
        payView.setOnClickListener(v -> {
            // The dialog is closed before the request goes out, so a second tap cannot start a
            // second payment from the same dialog.
            dialog.cancel();
            payCoin(coin, type);
        });

        // The recharge link opens the recharge page but leaves this dialog open behind it.
        rechargeLayout.setOnClickListener(v -> ActivityJumpUtil.jumpToRechargeXingbi(context));
        // The balance is a double, so a whole balance of 12 is shown as 12.0.
        xingbiView.setText("我的星币剩余" + xingbi + "点");
        dialog.show();

    }

    /**
     * Step four. It charges the coin count taken from the rule for this askId. The request type
     * here is fixed at "1", independent of the button's type.
     */
    private void payCoin(int coin, int type) {
        PayCoinReq req = new PayCoinReq();
        if (null == UserPrefs.getStarUserInfo())
            return;
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setType("1");
        req.setCount(coin);
        req.setAsk_id(askId);
        HttpUtils.post("http://www.merchant-api.example:8080/app/app/user/payCoin.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }

            public void handleResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                PayCoinResp resp = GsonUtils.fromJson(response, PayCoinResp.class);
                if (null == resp) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(PurchaseDetailActivity.this);
                    }
                    return;
                }
                // A successful payment runs the same final action as an ask that was already paid
                // for, using the type carried from the button.
                onPayFinished(type);


            }
        });
    }

    /**
     * Type 0 opens the chat, and any other value opens price reporting with the service name and
     * ask id loaded from the detail response.
     */
    private void onPayFinished(int type) {
        if (type == 0)
            startChat();
        else
            ActivityJumpUtil.jumpToReportPrice(this, serviceName, askId);
    }

    private void startChat() {
        // Quietly does nothing when the detail response never supplied an IM code, for example
        // when that request failed or has not come back yet.
        if (!TextUtils.isEmpty(imCode))
            NimUIKit.startP2PSession(this, imCode);


    }
}
