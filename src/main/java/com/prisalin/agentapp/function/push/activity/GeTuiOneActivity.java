/*
 * Opened by tapping a push notification: it reads the message id and URL extras, routes once and
 * finishes itself. With the auto-login preference set, it opens the delivery list for a "shipList"
 * URL and the home screen with the message list on top for anything else. Without that preference
 * it opens the login screen.
 */
package com.prisalin.agentapp.function.push.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.main.activity.HomeActivity;
import com.prisalin.agentapp.function.push.YDPushIntentService;
import com.prisalin.agentapp.function.user.activity.LoginActivity;

/****
 * 个推通知栏点击的跳转
 */
public class GeTuiOneActivity extends Activity {

    private Context context;
    //第一次打开时候的Id
    private String needOpenId;
    private String needUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        //获取第一次点击要打开的消息id
        needOpenId = this.getIntent().getStringExtra("needOpenID");
        needUrl = this.getIntent().getStringExtra("needUrl");
        route();
    }


    private void route() {
        if (UserPrefs.getSharedPrefsHelper().getBoolean("public_auto_login", false)) {
            // needUrl holds the raw URL from the notice text as put in by the push service, not
            // the key from PushUtils.extractUrlKey.
            if (StringUtils.allSameNonEmpty(needUrl, "shipList")) {
                openDeliveryList();
            } else {
                openHome();
            }

        } else {
            openLogin();
        }
    }


    public void openHome() {
        //打开主页
        Intent mainIntent = new Intent(context, HomeActivity.class);

        //打开消息
        Intent messageIntent = new Intent(context, MessageListActivity.class);
        //判断是否第一次点击 true的时候是
        if (1 == YDPushIntentService.receiveCount.length()) {
            messageIntent.putExtra("JumpDetails", needOpenId);
        }
        // startActivities puts HomeActivity under MessageListActivity, so going back from the list
        // lands on the home screen.
        Intent[] intents = {mainIntent, messageIntent};
        context.startActivities(intents);
        this.finish();
    }

    private void openLogin() {
        //跳到登录界面
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        this.finish();
    }


    //跳转到配货界面
    private void openDeliveryList() {
        Intent intent = new Intent(this, DeliveryListActivity.class);
        intent.putExtra("extra_flag", "sign_notification");
        startActivity(intent);
        this.finish();
    }

}
