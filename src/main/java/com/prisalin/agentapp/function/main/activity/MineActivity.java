/*
 * Shows the agent's profile screen. It binds a fixed set of views and, on create, fills in the
 * name, the avatar and two stored ticket figures. Each time the screen resumes it refreshes the
 * SMS balance, and taps on its entries open other screens. The avatar is loaded with Glide from
 * the user stored in UserPrefs, and is reloaded when an EventBus message keyed "picture" arrives;
 * that is why the activity registers with EventBus while setting up its content and unregisters in
 * onDestroy. Logging out goes through a confirmation dialog that clears the auto-login flag, opens
 * the login screen and finishes both this activity and the home activity.
 */
package com.prisalin.agentapp.function.main.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.star.merchant.common.model.EventMessage;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.mine.activity.AboutUsActivity;
import com.prisalin.agentapp.function.mine.activity.FeedbackActivity;
import com.prisalin.agentapp.function.mine.activity.MyWalletActivity;
import com.prisalin.agentapp.function.mine.activity.SettingActivity;
import com.prisalin.agentapp.function.mine.activity.ShareActivity;
import com.prisalin.agentapp.function.mine.activity.StoreInformationActivity;
import com.prisalin.agentapp.function.mine.activity.bill.activity.BillActivity;
import com.prisalin.agentapp.function.smsRecharge.SmsRechargeActivity;
import com.prisalin.agentapp.function.smsRecharge.mvp.SmsRechargeModel;
import com.prisalin.agentapp.function.standardization.StandardizationActivity;
import com.prisalin.agentapp.function.user.activity.LoginActivity;
import com.prisalin.agentapp.function.user.activity.ModifyPwdActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {
    private TextView settingsText, smsCountText;
    /**
     * 头像
     */
    private ImageView headImage;
    private TextView agentNameText, yesterdayAllText, earningsText, yesterdayText, rankingText, shareText, feedbackText,
            aboutUsText;
    private TextView standardizationText;
    /**
     * Snapshot of the stored user, taken once in initContentView. onCreate reads the agent name
     * from it and the wallet and password checks read the account type, while loadHeadImage reads
     * a fresh copy instead.
     */
    private UserInfo userInfo;

    @Override
    protected void initContentView() {
        super.initContentView();
        // Registered here and unregistered in onDestroy; the two calls must stay paired so that
        // onEvent receives avatar updates for as long as the screen exists.
        EventBus.getDefault().register(this); // 注册Event接收数据
        userInfo = UserPrefs.getUser();
        setContentView(R.layout.fragment_mine);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView backImage = (ImageView) findViewById(R.id.iv_back);
        headImage = (ImageView) findViewById(R.id.iv_head);
        RelativeLayout messageRl = (RelativeLayout) findViewById(R.id.rl_message);
        Button quitBtn = (Button) findViewById(R.id.btn_quit);
        agentNameText = (TextView) findViewById(R.id.tv_agent_name);
        yesterdayAllText = (TextView) findViewById(R.id.tv_yesterday_all);
        yesterdayText = (TextView) findViewById(R.id.tv_yesterday);
        earningsText = (TextView) findViewById(R.id.tv_earnings);
        rankingText = (TextView) findViewById(R.id.tv_ranking);
        shareText = (TextView) findViewById(R.id.tv_share);
        settingsText = (TextView) findViewById(R.id.tv_settings);
        feedbackText = (TextView) findViewById(R.id.tv_feedback);
        aboutUsText = (TextView) findViewById(R.id.tv_about_us);
        smsCountText = (TextView) findViewById(R.id.tv_sms_count);
        standardizationText = (TextView) findViewById(R.id.tv_standardization);
        TextView myWalletText = (TextView) findViewById(R.id.tv_my_wallet);
        TextView billsText = (TextView) findViewById(R.id.tv_bill);
        TextView modifyPwdText = (TextView) findViewById(R.id.tv_modify);
        messageRl.setOnClickListener(this);
        myWalletText.setOnClickListener(this);
        billsText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        modifyPwdText.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        settingsText.setOnClickListener(this);
        aboutUsText.setOnClickListener(this);
        smsCountText.setOnClickListener(this);
        standardizationText.setOnClickListener(this);

        // Logout has its own listener rather than a case in onClick, and it only opens the
        // confirmation dialog; nothing is cleared until the user confirms.
        quitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The text fields used below are assigned only in initView, so super.onCreate must have
        // bound them before this point or these calls fail with a null pointer.
        super.onCreate(savedInstanceState);
        loadHeadImage();
        agentNameText.setText(userInfo.agentName);
        // Each stored figure falls back to "--" when its shared-prefs key holds no value.
        yesterdayAllText.setText(UserPrefs.getSharedPrefsHelper().getString("Ticket_delivery", "--"));
        earningsText.setText(UserPrefs.getSharedPrefsHelper().getString("Ticket_receiver", "--"));
        rankingText.setText(UserPrefs.getSharedPrefsHelper().getString("Ticket_delivery", "--"));
        // Subtracts 24*60*60*1000 = 86,400,000 ms from the current time to get the same moment one
        // day earlier, then formats it in the device locale as four-digit year, month and day
        // separated by slashes.
        yesterdayText.setText("昨日派件量 " + new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so the count refreshes after returning from
        // the recharge screen opened through tv_sms_count; a balance of 120 is shown as "120条".
        new SmsRechargeModel().loadSmsBalance(this, new SmsRechargeModel.BalanceCallback() {
            @Override
            public void onBalanceLoaded(int balance) {
                smsCountText.setText(balance + "条");
            }
        });
    }

    private void showLogoutDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setTitleText(getString(R.string.tip));
        dialog.setMessageText("确定退出登录状态？");
        dialog.setPositiveButton(getString(R.string.bt_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The auto-login flag is cleared before navigating, so it is already false in
                // prefs by the time the login screen starts.
                UserPrefs.getSharedPrefsHelper().putBoolean("public_auto_login", false);
                gotoLogin();
                dialog.dismissDialog();
            }
        });
        dialog.setNegativeButton(getString(R.string.bt_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    /**
     * 退出登录
     */
    private void logout() {
        showLogoutDialog();
    }

    // 跳转到登陆页
    private void gotoLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        // CLEAR_TOP drops any activities above an existing login instance in the task. The home
        // screen is finished explicitly through its static instance, and this screen last, so
        // neither remains behind the login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        HomeActivity.instance.finish();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_message: {
                // Shared-element transitions need API 21. On those devices the avatar view
                // animates into the store information screen under the name held in the
                // transition_header_icon resource; older devices get a plain start.
                if (Build.VERSION.SDK_INT >= 21) {
                    String transitionName = getResources().getString(R.string.transition_header_icon);
                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation(this, headImage, transitionName);
                    startActivity(new Intent(mContext, StoreInformationActivity.class), options.toBundle());
                } else {
                    mContext.startActivity(new Intent(mContext, StoreInformationActivity.class));
                }
            }
            break;
            case R.id.tv_my_wallet:
                // Wallet and password change are refused with a toast, and no screen opens, when
                // StringUtils.contains matches "acctype_child" against the account type from the
                // snapshot taken in initContentView.
                if (StringUtils.contains("acctype_child", userInfo.accType)) {
                    ToastUtils.showToast("您没有该功能的权限！");
                    return;
                }
                startActivity(new Intent(mContext, MyWalletActivity.class));
                break;
            case R.id.tv_bill:
                startActivity(new Intent(mContext, BillActivity.class));
                break;
            case R.id.tv_modify:
                if (StringUtils.contains("acctype_child", userInfo.accType)) {
                    ToastUtils.showToast("您没有该功能的权限！");
                    return;
                }
                startActivity(new Intent(mContext, ModifyPwdActivity.class));
                break;
            case R.id.tv_feedback:
                startActivity(new Intent(mContext, FeedbackActivity.class));
                break;
            case R.id.tv_share:
                startActivity(new Intent(mContext, ShareActivity.class));
                break;
            case R.id.tv_settings:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.tv_about_us:
                startActivity(new Intent(mContext, AboutUsActivity.class));
                break;
            case R.id.tv_sms_count:
                startActivity(new Intent(this, SmsRechargeActivity.class));
                break;
            case R.id.tv_standardization:
                startActivity(new Intent(mContext, StandardizationActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); // 取消注册Event接收数据
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMsg) {
        // Events that fail the StringUtils.isEmptyObject check are ignored. Of those that pass,
        // only the "picture" key reloads the avatar; every other key does nothing.
        if (StringUtils.isEmptyObject(eventMsg)) {
            if ("picture".equals(eventMsg.getKey())) {
                loadHeadImage();
            }
        }
    }

    /**
     * Reads the user from UserPrefs again rather than using the cached field, so a head icon saved
     * after this screen opened is picked up. The memory cache is skipped so a reload of the same
     * URL does not reuse a bitmap held in memory, the disk cache keeps only the decoded resource,
     * and my_headportrait is shown if loading fails.
     */
    private void loadHeadImage() {
        UserInfo userInfo = UserPrefs.getUser();
        Glide.with(this).load(userInfo.headIcon).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.drawable.my_headportrait).into(headImage);
    }
}
