/*
 * Process-wide singleton that opens system screens, at present only the dialer, using the most
 * recent context it was given.
 */
package com.star.merchant.common.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 系统功能管理类（拨打电话等调用系统的功能）
 */
public class SystemFunctionManager {
    private static SystemFunctionManager mInstance;
    private Context mContext;

    private SystemFunctionManager(Context context) {
        mContext = context;
    }

    /**
     * 每次调用都换成传入的上下文，用它打开系统界面
     */
    public static synchronized SystemFunctionManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SystemFunctionManager(context);
        }
        mInstance.mContext = context;
        return mInstance;
    }

    /**
     * 打开系统拨号界面并填好号码，由用户确认拨出
     *
     * @param phoneNum 电话号码，为空时不做处理
     */
    public void callPhone(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        // For example, "123" becomes the URI tel:123. ACTION_DIAL only fills in the number and
        // needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        // NEW_TASK is required when startActivity is called from a non-Activity context, which
        // this class may be holding.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
