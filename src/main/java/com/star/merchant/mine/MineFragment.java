/*
 * Shows the signed-in user's profile page: avatar, name, phone, VIP badge, partner binding, coin
 * balance, a header image and the user's store, with rows that open other screens. onAttach caches
 * the host activity, initViews finds the views and routes their clicks to onClick, and initData
 * plus every onResume refresh the profile from UserPrefs and start async posts whose callbacks
 * write straight into those views. The store check stores hasStore, which onClick reads later to
 * choose the store screen. popupWindow and agreementWebView are shared between showAgreementPopup
 * and its dismiss listener, which tears the WebView down.
 */
package com.star.merchant.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.netease.nim.uikit.api.NimUIKit;
import com.star.merchant.ask.activity.AskOrderListActivity;
import com.star.merchant.association.AssociationListActivity;
import com.star.merchant.bushou.net.GetCoinNumReq;
import com.star.merchant.bushou.net.GetCoinNumResp;
import com.star.merchant.bushou.net.GetToutiaoImageResp;
import com.star.merchant.cashout.CashOutActivity;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.fragment.BaseFragment;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback.DataCallback;
import com.star.merchant.http.HttpCallback.StringCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.login.net.StarUserInfo;
import com.star.merchant.order.activity.MyOrdersActivity;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener{
    private ImageView headerImage;
    private TextView userNameText;
    private TextView userPhoneText;
    private TextView coinText;
    private TextView rechargeText;
    private TextView myOrderText;
    private TextView xunjiadanText;
    private TextView xiedanText;
    private TextView orderCountText;
    private RelativeLayout createShopLayout;
    private RelativeLayout cashOutLayout;
    private RelativeLayout bindInvitationLayout;
    private RelativeLayout futurePartnerLayout;
    private RelativeLayout customerServiceLayout;
    private RelativeLayout hotLayout;
    private RelativeLayout useInfoLayout;//使用说明
    private ImageView settingImage;
    private ImageView toutiaoImage;
    /**
     * Captured once in onAttach; refreshUserInfo reads UserPrefs into a local of the same name
     * instead, so this field does not track later profile changes.
     */
    private StarUserInfo userInfo;
    private Activity hostActivity;
    private TextView bindInvitationText;
    /**
     * Written only by the checkUserStore callback and null until its first successful parse;
     * onClick treats any value other than "1", null included, as having no store.
     */
    private String hasStore;
    private String storeName;
    /**
     * Created on the first showAgreementPopup call and reused afterwards; only its content and
     * listeners are replaced on each show.
     */
    private PopupWindow popupWindow;
    /**
     * Points at the WebView of the popup currently shown; the dismiss listener destroys it and
     * sets it back to null.
     */
    private WebView agreementWebView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        userInfo = UserPrefs.getStarUserInfo();
        // The cast requires the fragment to be attached to an Activity, and a plain Context throws
        // ClassCastException here; provideLayout and every screen start depend on this field being
        // set first.
        hostActivity = (Activity) context;
    }

    @Override
    protected void initArgs() {
    }

    @Override
    protected View provideLayout() {
        return ToastUtils.inflate(hostActivity, R.layout.fragment_star_mine);
    }

    @Override
    protected void initViews(View view) {
        toutiaoImage = (ImageView) view.findViewById(R.id.iv_toutiao);
        settingImage = (ImageView) view.findViewById(R.id.iv_setting);
        headerImage = (ImageView) view.findViewById(R.id.iv_header);
        userNameText = (TextView) view.findViewById(R.id.tv_user_name);
        userPhoneText = (TextView) view.findViewById(R.id.tv_user_phone);
        coinText = (TextView) view.findViewById(R.id.tv_coin);
        rechargeText = (TextView) view.findViewById(R.id.tv_recharge);
        myOrderText = (TextView) view.findViewById(R.id.tv_my_order);
        xunjiadanText = (TextView) view.findViewById(R.id.tv_xunjiadan);
        xiedanText = (TextView) view.findViewById(R.id.tv_xiedan);
        orderCountText = (TextView) view.findViewById(R.id.tv_order_count);
        bindInvitationText = (TextView) view.findViewById(R.id.tv_bind_invitation);
        createShopLayout = (RelativeLayout) view.findViewById(R.id.rl_create_shop);
        cashOutLayout = (RelativeLayout) view.findViewById(R.id.rl_cash_out);
        bindInvitationLayout = (RelativeLayout) view.findViewById(R.id.rl_bind_invitation);
        futurePartnerLayout = (RelativeLayout) view.findViewById(R.id.rl_future_partner);
        customerServiceLayout = (RelativeLayout) view.findViewById(R.id.rl_customer_service);
        hotLayout = (RelativeLayout) view.findViewById(R.id.rl_hot);
        useInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_use_info);

        // All rows share this fragment as their listener, and onClick tells them apart by view id,
        // so a new row needs both a line here and a case there.
        createShopLayout.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        toutiaoImage.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        myOrderText.setOnClickListener(this);
        xunjiadanText.setOnClickListener(this);
        xiedanText.setOnClickListener(this);
        cashOutLayout.setOnClickListener(this);
        bindInvitationLayout.setOnClickListener(this);
        futurePartnerLayout.setOnClickListener(this);
        customerServiceLayout.setOnClickListener(this);
        hotLayout.setOnClickListener(this);
        useInfoLayout.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs once when the fragment sets up; onResume repeats both calls and also loads the coin
        // count and header image, so returning from another screen shows fresh values.
        refreshUserInfo();
        checkUserStore();
    }

    @Override
    public void onResume() {
        super.onResume();
        //refresh user info
        refreshUserInfo();
        //refresh coin num data
        loadCoinNum();
        loadToutiaoImage();
        checkUserStore();
    }

    /**
     * Reads UserPrefs again on each call rather than using the cached field, so edits saved by
     * other screens appear on resume; if no user is stored, every view keeps its previous content.
     */
    private void refreshUserInfo() {
        StarUserInfo userInfo = UserPrefs.getStarUserInfo();
        if (userInfo != null) {
            String headImage = userInfo.getHead_image();
            ((RequestBuilder) Glide.with(hostActivity)
                    .load(headImage)
                    .error(R.drawable.common_usericon))
                    .into(headerImage);

            String name = userInfo.getName();
            // An empty name is shown as an empty string, while the phone is passed through as it
            // is.
            userNameText.setText(StringUtils.isEmpty(name) ? "" : name);
            userPhoneText.setText(userInfo.getPhone());
            String vipGrade = userInfo.getVipGrade();
            // Only grades "0", "1" and "2" set an icon; any other value, or null, leaves the badge
            // as it was.
            if ("0".equals(vipGrade)){
                vipIv.setImageResource(R.drawable.icon_v0);
            }else if ("1".equals(vipGrade)){
                vipIv.setImageResource(R.drawable.icon_v1);
            }else if ("2".equals(vipGrade)){
                vipIv.setImageResource(R.drawable.icon_v2);
            }
            // With no partner the row shows a right arrow and stays clickable; once a partner
            // exists the arrow is removed, the partner replaces the label and the disabled row no
            // longer delivers clicks, so the bind screen cannot be reopened.
            if (StringUtils.isEmpty(userInfo.getPartner())){
                bindInvitationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_right3, 0);
                bindInvitationLayout.setEnabled(true);
            }else{
                bindInvitationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                bindInvitationText.setText(userInfo.getPartner());
                bindInvitationLayout.setEnabled(false);
            }
        }
    }

    /**
     * Fetches the user's coin balance; with no stored user it returns before sending anything.
     */
    private void loadCoinNum() {
        GetCoinNumReq req = new GetCoinNumReq();
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }

        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setType("1");//1: 星币
        // FieldMapper turns the request's fields into the post parameters, so the user id, token
        // and type set above are what the server receives.
        HttpUtils.post("http://www.merchant-api.example:8080/app/app/user/getCoinNum.do", FieldMapper.getFieldValues(req), new StringCallback() {
            @Override
            public void onResponse(Object response) {
                handleResult((String) response);
            }

            // Checks run in order: an empty body, a body Gson cannot parse, a status other than
            // "10001", which shows the server message and, for "10007", also opens login, and
            // finally missing data; each failing check shows a toast and stops.
            public void handleResult(String result) {
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                GetCoinNumResp resp = GsonUtils.fromJson(result, GetCoinNumResp.class);
                if (resp == null) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(hostActivity);
                    }
                    return;
                }

                GetCoinNumResp.DataBean data = resp.getData();
                if (data != null) {
                    double allCoinNum = data.getXingbi();
                    // The double is turned into text by concatenation, so a balance of 12 appears
                    // as "12.0".
                    coinText.setText(allCoinNum + "");
                } else {
                    ToastUtils.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // Network failures show the exception's text as a toast and leave the last balance
                // on screen.
                ToastUtils.showToast(e.toString());
            }
        });
    }

    private void loadToutiaoImage() {

        // Sends an empty parameter map; the reply goes through the same checks as the coin request
        // before the image URL is used.
        HttpUtils.post("http://www.merchant-api.example:8080/app/app/order/getToutiaoImage.do", new HashMap(), new StringCallback() {
            @Override
            public void onResponse(Object response) {
                handleResult((String) response);
            }

            public void handleResult(String result) {
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                GetToutiaoImageResp resp = GsonUtils.fromJson(result, GetToutiaoImageResp.class);
                if (resp == null) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(hostActivity);
                    }
                    return;
                }

                GetToutiaoImageResp.DataBean data = resp.getData();
                if (data != null) {
                    String image = data.getImage();
                    // The returned image URL replaces whatever the header image showed before; a
                    // null URL is passed to Glide unchanged.
                    Glide.with(activity).load(image).into(toutiaoImage);
                } else {
                    ToastUtils.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_create_shop:
                // Depends on checkUserStore having answered: before the first reply hasStore is
                // null, so the user is sent to choose a store type even if a store exists.
                if ("1".equals(hasStore)){
                    startActivity(new Intent(hostActivity, ShopInfoAty.class));
                }else{
                    startActivity(new Intent(hostActivity, SelectShopTypeAty.class));
                }
                break;
            case R.id.tv_recharge:
                ActivityJumpUtil.jumpToRechargeXingbi(hostActivity);
                break;
            case R.id.iv_setting:
                startActivity(new Intent(hostActivity, SettingActivity.class));
                break;
            case R.id.iv_toutiao:
                startActivity(new Intent(hostActivity, SaveTouTiaoActivity.class));
                break;
            case R.id.tv_my_order:
                startActivity(new Intent(hostActivity, MyOrdersActivity.class));
                break;
            case R.id.tv_xiedan:
                startActivity(new Intent(hostActivity, AssociationListActivity.class));
                break;
            case R.id.tv_xunjiadan:
                startActivity(new Intent(hostActivity, AskOrderListActivity.class));
                break;
            case R.id.rl_cash_out:
                startActivity(new Intent(hostActivity, CashOutActivity.class));
                break;
            case R.id.rl_bind_invitation:
                startActivity(new Intent(hostActivity, BindPartnerActivity.class));
                break;
            case R.id.rl_future_partner:
                startActivity(new Intent(hostActivity, FuturePartnerActivity.class));
                break;
            case R.id.rl_customer_service:
                // The customer service chat is opened with the IM code read from UserPrefs at
                // click time, not from the cached userInfo.
                NimUIKit.startP2PSession(hostActivity, UserPrefs.getStarUserInfo().getIm_code());
                break;
            case R.id.rl_hot:
                startActivity(new Intent(hostActivity, PublishHotActivity.class));
                break;
            case R.id.rl_use_info:
                // The title is passed through to the popup's header text.
                showAgreementPopup("使用说明");
                break;
        }
    }

    /**
     * Butter Knife binds this no-argument onClick separately from onClick(View), so the VIP icon
     * does not go through the id switch; the upgrade text below opens the same screen.
     */
    @OnClick({R.id.vip_iv})
    public void onClick() {//星会员
        startActivity(new Intent(getActivity(), ShareActivity.class));
    }

    @OnClick({R.id.update_vip_tv})
    public void onUpdateVipClick() {//升级会员
        startActivity(new Intent(getActivity(), ShareActivity.class));
    }

    @Bind(R.id.vip_iv)
    ImageView vipIv;

    /**
     * Reinflates the popup layout on every call, so each show gets a new WebView and a new close
     * button while the PopupWindow object itself is reused.
     */
    private void showAgreementPopup(String title) {
        if (popupWindow==null){
            popupWindow = new PopupWindow();
        }
        // Both dimensions are set to match the parent, so the popup covers the screen below the
        // anchor rather than sizing to its content.
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //popupWindow中子view
        View inflate = View.inflate(getContext(), R.layout.pop_user_agreement, null);
        TextView titleTextView = (TextView) inflate.findViewById(R.id.tv_title);
        titleTextView.setText(title);
        ImageView closeImg = (ImageView) inflate.findViewById(R.id.iv_close);
        agreementWebView = (WebView) inflate.findViewById(R.id.webview_agreement);

        //添加内容
        popupWindow.setContentView(inflate);

        // 设置PopupWindow的背景
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        // A background drawable is set before setOutsideTouchable, and together they let a touch
        // outside the content dismiss the popup.
        popupWindow.setBackgroundDrawable(cd);

        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);

        // 显示PopupWindow,位置在给定View的左下角
        popupWindow.showAsDropDown(useInfoLayout);

        // The page starts loading only after the popup is shown; loadAgreementPage also installs
        // the WebViewClient after calling loadUrl.
        loadAgreementPage(agreementWebView);

        //设置监听事件
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Set again on each call, replacing the earlier listener; destroying the WebView on
        // dismiss and nulling the field keeps a dismissed page from being reused, and the null
        // check skips teardown if it already ran.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (agreementWebView != null) {
                    agreementWebView.removeAllViews();
                    agreementWebView.destroy();

                    agreementWebView = null;
                }
            }
        });
    }

    /**
     * Configures the given WebView and loads a fixed explanation page into it; JavaScript and zoom
     * are turned on before the load starts.
     */
    private void loadAgreementPage(WebView webView) {
        //获取WebSettings
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript。
        webSettings.setJavaScriptEnabled(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        //滚动条风格，滚动条覆盖在网页上

        webView.loadUrl("http://www.merchant-pages.example:8080/app/app/store/toExplain");//设置要显示的网站
        // 改写WebViewClient类来处理页面跳转
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Asks the server whether the user owns a store, and if so shows its name on the create-store
     * row and records hasStore for onClick.
     */
    private void checkUserStore(){
        HttpUtils.post("http://www.merchant-api.example:8080/app/app/user/checkUserStore.do", getAuthParams(), new DataCallback() {
            @Override
            public void onResponse(Object response) {
                handleResult((String) response);
            }

            public void handleResult(String result) {
                // Unlike the other requests, an empty reply is ignored without a toast.
                if (TextUtils.isEmpty(result)){
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when a key is missing; if "hasStore" is
                    // present but "store_name" is not, hasStore is already updated when the
                    // exception is caught and printed.
                    hasStore = jsonObject.getString("hasStore");
                    storeName = jsonObject.getString("store_name");
                    // Only a value of "1" changes the label; otherwise the row keeps its layout
                    // text.
                    if ("1".equals(hasStore)){
                        tvCreateShop.setText(storeName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }
        });
    }

    @Bind(R.id.tv_create_shop)
    TextView tvCreateShop;
}
