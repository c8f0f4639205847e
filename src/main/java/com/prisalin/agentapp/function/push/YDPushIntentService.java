/*
 * Receives Getui push callbacks and turns each pass-through payload into a stored message and,
 * when the app is in the background, a system notification. onReceiveMessageData acknowledges the
 * message to the SDK, counts it in the static builders and hands the text to dispatchPayload.
 * dispatchPayload parses the JSON, saves a MessageRecord and then calls postNotice. postNotice
 * broadcasts an "updateMessage" event so an open MessageListActivity reloads, and showNotification
 * builds a notification whose tap opens GeTuiOneActivity, which reads receiveCount.
 */
package com.prisalin.agentapp.function.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.utils.JsonUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.push.activity.GeTuiOneActivity;
import com.prisalin.agentapp.function.push.bean.TextMessageJx;
import com.prisalin.agentapp.function.push.message.MessageRecord;
import com.prisalin.agentapp.function.push.message.PushMessageManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理个推推送回调
 * onReceiveClientId 接收cid onReceiveMessageData 处理透传消息 onReceiveCommandResult :
 * 命令结果 onReceiveOnlineState : cid 离线上线通知 onReceiveServicePid : pid
 */
public class YDPushIntentService extends GTIntentService {
    /**
     * The text of every non-null payload is appended here, so it holds all payloads received since
     * the process started, with no separator or limit.
     */
    public static StringBuilder payloadLog = new StringBuilder();
    /**
     * Gains one character per non-null payload, so its length is the number of payloads received
     * in this process; GeTuiOneActivity compares that length to 1.
     */
    public static StringBuilder receiveCount = new StringBuilder();
    /**
     * 显示通知
     */
    private NotificationManager notificationManager;
    private Notification notification;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // 获取透传（payload）数据
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();

        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        System.out.println("接收到推送消息了------>");
        // Reports the message back to the Getui server for this task and message id with action
        // code 90001; the result is only logged and does not stop processing.
        boolean result = PushManager.getInstance().sendFeedbackMessage(
                context, taskid, messageid, 90001);
        Log.d("GTIntentService",
                "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d("GTIntentService", "onReceiveMessageData -> appid = " + appid
                + "\ntaskid = " + taskid + "\nmessageid = " + messageid
                + "\npkg = " + pkg + "\ncid = " + cid);
        if (payload == null) {
            Log.e("GTIntentService", "receiver payload = null");
        } else {
            String data = new String(payload);
            payloadLog.append(data);
            receiveCount.append("b");
            LogUtils.info("GetuiSdkDemo", "receiver payload : " + receiveCount.length());
            dispatchPayload(context, data);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils.info("GTIntentService", "ClientId----->" + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    //////////////////////////////////////////////////////////////////////////

    /**
     * 解析消息
     *
     * @param data
     */
    public void dispatchPayload(Context context, String data) {
        if (!StringUtils.isEmptyObject(data)) {
            ToastUtils.show("消息为空");
            return;
        }
        try {

            // The payload must be a JSON object with string fields "for" and "data"; a missing
            // field throws JSONException, which is caught below and drops the message.
            JSONObject jObj = new JSONObject(data);
            String fortype = jObj.getString("for");
            String dataMsg = jObj.getString("data");
            //默认只能处理notice内容
            if ("notice".equals(fortype)) {
                TextMessageJx msg = null;
                try {
                    // The "data" string is itself JSON; if it cannot be mapped to TextMessageJx,
                    // msg stays null and the message is neither saved nor shown.
                    msg = JsonUtils.parseJson(dataMsg, TextMessageJx.class);
                } catch (Exception e) {
                    e.getStackTrace();
                }
                if (msg != null) {
                    // Saving comes first so that the "updateMessage" event posted by postNotice
                    // finds the new record when the list reloads.
                    saveMessage(fortype, msg);
                    postNotice(context, msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 保存消息
     * @param msg
     */
    public void saveMessage(String fortype, TextMessageJx msg) {
        if (msg.getText() == null) {
            return;
        }
        final UserInfo userInfo = UserPrefs.getUser();
        PushMessageManager manager = new PushMessageManager();
        TextMessageJx.TextBean text = msg.getText();
        if (text != null) {
            MessageRecord record = new MessageRecord();
            record.setFortype(fortype);
            record.setLoginAccount(userInfo.phone);
            record.setMsgID(msg.getMsgid());
            record.setBusinesstype(msg.getBusinesstype());
            record.setCreatetime(msg.getCreatetime());
            record.setType(msg.getType());
            record.setTitle(text.getTitle());
            record.setContent(text.getContent());
            record.setPicurl(text.getPicurl());
            record.setUrl(text.getUrl());
            // 0 marks the record unread; MessageAdapter draws such rows in black.
            record.setIsread(0);
            manager.addMessage(record);
        }
    }

    /**
     * 触发消息通知
     *
     * @param msg
     */
    public void postNotice(Context context, TextMessageJx msg) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        TextMessageJx.TextBean text = msg.getText();
        if (text == null) {
            return;
        }

        LogUtils.info("GTIntentService", "推送消息:" + text.toString());
        String urlKey = PushUtils.extractUrlKey(text.getUrl());

        /**
         * 更新界面的消息
         */
        KeyValue kv = new KeyValue<>("updateMessage", "updateMessage");
        // MessageListActivity subscribes to KeyValue events and reloads from the store when the
        // key is "updateMessage".
        EventBus.getDefault().post(kv);


        //只有在后台的时候显示通知
        if (!PushUtils.isAppInForeground(context)) {
            showNotification(context, urlKey, msg.getMsgid(), text);
        }

    }


    /**
     * 显示通知消息
     */
    public void showNotification(Context context, String urlKey, String msgid, TextMessageJx.TextBean text) {
        // Uses the notificationManager that postNotice fetched, so this must be called after
        // postNotice, not on its own.
        LogUtils.info("GTIntentService", msgid + text.getTitle() + text.getContent());

        Intent cl = new Intent(context, GeTuiOneActivity.class);
        // needOpenID carries the message id that GeTuiOneActivity forwards to the message list;
        // needUrl is added only when the text has a URL.
        cl.putExtra("needOpenID", msgid);
        if (!StringUtils.isEmpty(text.getUrl())) {
            cl.putExtra("needUrl", text.getUrl());
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification
        // and replaces its extras, so a tap always carries the latest message's id and URL.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, cl,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // 通知渠道（Android 8.0 起没有渠道的通知不显示）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel("push", "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The channel id "push" must match the channel created above for the notification to
        // appear on Android 8.0 and later.
        notification = new NotificationCompat.Builder(context, "push")
                .setSmallIcon(R.drawable.homenavbar_newsbutton_n)
                .setContentTitle(text.getTitle())
                .setContentText(text.getContent())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();

        // The fixed id 225 makes each new notification replace the previous one instead of
        // stacking.
        notificationManager.notify(225, notification);
    }
}
