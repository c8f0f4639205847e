/*
 * Static launchers for the login, registration and registration-failure screens. Each builds an
 * explicit Intent with String extras and starts it from the given Context.
 */
package com.prisalin.agentapp.function.user.activity;

import android.content.Context;
import android.content.Intent;

import com.prisalin.agentapp.function.user.bean.RegisterInfo;

public class ActivityStartManager {

    public static void goToLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // If LoginActivity is already in the task, the activities above it are cleared instead of
        // another login screen being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Passes the phone number held by RegisterInfo under the key extra_user_mobile.
        intent.putExtra("extra_user_mobile", RegisterInfo.getRegisterInfo().getPhone());
        context.startActivity(intent);
    }

    public static void goToRegisterFailureActivity(Context context, String memo) {
        Intent intent = new Intent(context, RegisterFailureActivity.class);
        intent.putExtra("memo", memo);
        context.startActivity(intent);
    }

    public static void goToRegisterActivity(Context context, String from) {
        Intent intent = new Intent(context, RegisterAccountActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
}
