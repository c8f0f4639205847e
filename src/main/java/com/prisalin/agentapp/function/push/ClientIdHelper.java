/*
 * Returns the client id that the Getui push SDK's PushManager holds for this app install on the
 * given context.
 */
package com.prisalin.agentapp.function.push;

import android.content.Context;

import com.igexin.sdk.PushManager;

public class ClientIdHelper {


    /**
     * 获取clientid
     */
    public static String getClientId(Context context) {
        return PushManager.getInstance().getClientid(context);
    }

}
