/*
 * Registers this device for push delivery. It builds a bind-device request from the stored user
 * and the push client ID, then posts it asynchronously through the caller's HttpTask, whose
 * callbacks receive the response. The user from UserPrefs is dereferenced directly, so a user must
 * be stored before this is called.
 */
package com.prisalin.agentapp.function.push.net.manager;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.BaseApplication;
import com.prisalin.agentapp.function.push.ClientIdHelper;
import com.prisalin.agentapp.function.push.net.PushBindDeviceReq;

public class PushNetManager {
    public static final String APP_ID = "aapp";
    public static final String DEVICE_TYPE = "android";
    public static final String DEVICES_CODE = "aapp";
    public static void bindPushServiceRequest(HttpTask task) {
        UserInfo user = UserPrefs.getUser();
        PushBindDeviceReq req = new PushBindDeviceReq();
        PushBindDeviceReq.Request request = new PushBindDeviceReq.Request();
        request.setClient_id(ClientIdHelper.getClientId(BaseApplication.getAppContext()));
        request.setOpen_id(user.openid);
        request.setApp_id(APP_ID);
        request.setDevice_type(DEVICE_TYPE);
        request.setDevice_code(DEVICES_CODE);
        // The user's phone number goes into the first user-defined field.
        request.setUser_defined1(user.phone);
        req.setAction("yundabm.apppush.binddevice");
        req.setVersion("V2.5");
        req.setData(request);
        task.sendPostStringAsyncRequest(req,true);
    }
}
