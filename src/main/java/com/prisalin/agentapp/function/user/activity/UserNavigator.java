/*
 * Static helpers that start the login, registration-failure and account-registration screens,
 * attaching the extras each one is given.
 */
package com.prisalin.agentapp.function.user.activity;

import android.content.Context;
import android.content.Intent;

import com.prisalin.agentapp.function.user.bean.RegisterInfo;

/**
 * 该界面跳转工具类
 */

public class UserNavigator {

    public static void openLogin(Context context) {
        Intent loginIntent = new Intent(context, LoginActivity.class);
        // CLEAR_TOP returns to an existing login screen in the task, and the phone held by
        // RegisterInfo is passed along as 'extra_user_mobile'.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginIntent.putExtra("extra_user_mobile", RegisterInfo.getRegisterInfo().getPhone());
        context.startActivity(loginIntent);
    }

    public static void openRegisterFailure(Context context, String failureReason) {
        Intent intent = new Intent(context, RegisterFailureActivity.class);
        intent.putExtra("memo", failureReason);
        context.startActivity(intent);
    }

    public static void openRegisterAccount(Context context, String from) {
        Intent intent = new Intent(context, RegisterAccountActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

}
