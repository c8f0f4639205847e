/*
 * Builds and sends the three receiver requests for the logged-in agent: the pick list, a
 * delivery-state change and a refusal SMS. Each method fills a request object with the agent id
 * from UserManager plus its own arguments, sets the server action name and version "V1.0", and
 * posts it asynchronously through the caller's HttpTask. The reply is handled by that task's
 * callbacks and is not returned here.
 */
package com.prisalin.agentapp.function.receiver.net.manager;

import com.star.merchant.common.manager.UserManager;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.BaseApplication;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.receiver.net.ReceiverListReq;
import com.prisalin.agentapp.function.receiver.net.ReceiverListUpdateReq;
import com.prisalin.agentapp.function.receiver.net.RefuseReceiverSmsReq;

/**
 * 取件人相关网络接口管理
 */
public class ReceiverNetManager {

    public static final String RECEIVER_LIST_TYPE_NOT_SENDED = "ps_un_deliver";// 未发货
    public static final String RECEIVER_LIST_TYPE_SENDED = "ps_deliver";// 已发货
    public static final String RECEIVER_LIST_TYPE_REJECT = "ps_reject";// 已拒收

    /**
     * 取件人列表接口请求
     */
    public static void fetchReceiverListRequest(HttpTask task, String type,
                                                int start, int limit) {

        ReceiverListReq req = new ReceiverListReq();
        UserInfo userConfig = UserManager.getUserInfo();
        // start and limit are sent as decimal strings; for example start 20 and limit 10 become
        // "20" and "10".
        req.setData(new ReceiverListReq.ReceiverListRequest(userConfig.agentId,
                type, String.valueOf(start), String.valueOf(limit)));
        req.setAction("aapp.agentAppServer.pickList");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 取件人状态变更接口请求
     */
    public static void updateReceiverTypeRequest(HttpTask task, String type, String pushid,
                                                 String recipientsName, String recipientsMoblie) {
        ReceiverListUpdateReq req = new ReceiverListUpdateReq();
        UserInfo userConfig = UserManager.getUserInfo();
        // The argument order differs from this method's signature, because pushid comes before
        // type in the request.
        req.setData(new ReceiverListUpdateReq.ReceiverListUpdateRequest(
                userConfig.agentId, pushid, type, recipientsName, recipientsMoblie));
        req.setAction("aapp.agentAppServer.updateDeliverState");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 发送拒收短信请求
     */

    public static void sendRejectSmsRequest(HttpTask task, String pushid, String userMobile, String userName) {
        UserInfo userConfig = UserManager.getUserInfo();
        RefuseReceiverSmsReq req = new RefuseReceiverSmsReq();
        // The SMS text is built on the device from the refuse_sms string resource, filled with the
        // agent's name, address and contact phone in that order. It is sent along with the
        // recipient's mobile number and name.
        req.setData(new RefuseReceiverSmsReq.RefuseReceiverSmsRequest(
                userConfig.agentId, userConfig.agentName, pushid, userMobile, userName, BaseApplication.getInstance()
                .getString(R.string.refuse_sms, userConfig.agentName, userConfig.address,
                        userConfig.contactPhone)));
        req.setAction("aapp.agentAppServer.rejectSms");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);

    }
}
