/*
 * Handles JPush broadcast intents by action. Most actions are only logged, custom messages are
 * also relayed through broadcastMessage, and notification-opened events choose a screen to start.
 * That choice comes from substring tests on the alert text in a fixed order, and for two alert
 * kinds from an order-type value in the EXTRA JSON. printBundle renders the extras for the first
 * debug log.
 */
package com.star.merchant.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.star.merchant.ask.activity.AskOrderListActivity;
import com.star.merchant.association.AssociationListActivity;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.order.activity.MyOrdersActivity;
import com.star.merchant.utils.ActivityJumpUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 * 可以解析收到的信息，接收的消息与通知 SDK发会的消息与SDK收到的消息
 */
public class MyReceiver extends BroadcastReceiver {

	/**
	 * Tag for every log line this receiver writes.
	 */
	private static final String JPUSH_TAG = "JIGUANG-Example";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Encloses all handling, so an exception from any branch ends processing of this broadcast
		// without propagating out of onReceive.
		try {
			Bundle bundle = intent.getExtras();
			// printBundle runs before any action check, so the extras are rendered for every
			// broadcast.
			LogWrapper.debug(JPUSH_TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: "
					+ printBundle(bundle));

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				// The registration ID is only logged; nothing stores it.
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				LogWrapper.debug(JPUSH_TAG, "[MyReceiver] 接收Registration Id : " + regId);
			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				LogWrapper.debug(JPUSH_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				// Besides logging, the message is relayed in-process, but only while the home
				// screen reports itself in the foreground.
				broadcastMessage(context, bundle);

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				LogWrapper.debug(JPUSH_TAG, "[MyReceiver] 接收到推送下来的通知");
				// Bundle.getInt yields 0 when the key is absent, so a missing ID logs as 0.
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				LogWrapper.debug(JPUSH_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				LogWrapper.debug(JPUSH_TAG, "[MyReceiver] 用户点击打开了通知");

				// 你的应用程序，处理此消息
				String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
				String getAlert = bundle.getString("cn.jpush.android.ALERT");
				String getExtrasMap = bundle.getString("cn.jpush.android.EXTRA");
				// With null or empty EXTRA the home screen opens with argument 0 and the alert
				// text is never inspected.
				if (TextUtils.isEmpty(getExtrasMap)) {
					LogWrapper.info(JPUSH_TAG, "This message has no Extra data");
					//打开主界面首页
					ActivityJumpUtil.jumpToHomeActivity(context,0);
					return;
				}
				// The first matching phrase wins, so an alert containing two phrases goes to the
				// earlier branch.
				if(getAlert.contains("有新的托盘回收订单")){
					ActivityJumpUtil.jumpToHomeActivity(context,2);
				}else if(getAlert.contains("您有新订单")){
					// FLAG_ACTIVITY_NEW_TASK is required because this context is not an Activity.
					Intent itnetSale=new Intent(context, MyOrdersActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(itnetSale);
				}else if(getAlert.contains("您有新的询价订单")){
					Intent intentIN=new Intent(context, AskOrderListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intentIN);
				}else if(getAlert.contains("您的订单已通过验收")){
					try {
						JSONObject obj = new JSONObject(getExtrasMap);
						// Scans the EXTRA keys for order_type; for {"order_type":"2"} the key is
						// found, "2" passes the second test and AskOrderListActivity opens. If no
						// key matches, no screen starts.
						Iterator<String> it = obj.keys();
						while (it.hasNext()) {
							String key = it.next();
							if (StringUtils.allSameNonEmpty("order_type",key)) {
								String value = obj.optString(key);
								if(StringUtils.allSameNonEmpty("1", value)){
									Intent itnet=new Intent(context, MyOrdersActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(itnet);
								}else if(StringUtils.allSameNonEmpty("2", value)){
									Intent intentRS=new Intent(context, AskOrderListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intentRS);
								}else{
									// Values passing neither test open AssociationListActivity.
									Intent intentRs=new Intent(context, AssociationListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intentRs);
								}
							}
						}
					} catch (JSONException e) {
						// A malformed EXTRA in this branch is only logged and no screen opens.
						LogWrapper.error(JPUSH_TAG, "Get message extra JSON error!");
					}
				}else if(getAlert.contains("有用户在查找服务")){
					//打开主界面首页
					ActivityJumpUtil.jumpToHomeActivity(context,0);
				}else if(getAlert.contains("您有新的协议订单")){
					Intent intentRs=new Intent(context, AssociationListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intentRs);
				}else if(getAlert.contains("确款申请")){
					try {
						JSONObject obj = new JSONObject(getExtrasMap);
						// Same scan, but on the key orderType with a different mapping: "0" opens
						// AskOrderListActivity, "1" AssociationListActivity, anything else the
						// home screen.
						Iterator<String> it = obj.keys();
						while (it.hasNext()) {
							String key = it.next();
							if (StringUtils.allSameNonEmpty("orderType",key)) {
								String value = obj.optString(key);
								if(StringUtils.allSameNonEmpty("0", value)){
									Intent intentRS=new Intent(context, AskOrderListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intentRS);
								}else if(StringUtils.allSameNonEmpty("1", value)){
									Intent intentRs=new Intent(context, AssociationListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intentRs);
								}else{
									ActivityJumpUtil.jumpToHomeActivity(context,0);
								}
							}
						}
					} catch (JSONException e) {
						// Unlike the acceptance branch above, a malformed EXTRA here still falls
						// back to the home screen.
						ActivityJumpUtil.jumpToHomeActivity(context,0);
						LogWrapper.error(JPUSH_TAG, "Get message extra JSON error!");
					}
				}else{
					// Reached when no phrase matches, even though EXTRA is present.
					LogWrapper.info(JPUSH_TAG, "This message has no Extra data");
					//打开主界面首页
					ActivityJumpUtil.jumpToHomeActivity(context,0);
				}
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				LogWrapper.debug(JPUSH_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// getBooleanExtra defaults to false, so a missing flag logs as disconnected.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				LogWrapper.warn(JPUSH_TAG, "[MyReceiver]" + intent.getAction() + " connected state change to "
						+ connected);
			} else {
				LogWrapper.debug(JPUSH_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e) {

		}

	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Adds one newline-prefixed line per key; NOTIFICATION_ID and CONNECTION_CHANGE are read
		// with typed getters instead of the generic get.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty EXTRA adds no line, only an info log.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					LogWrapper.info(JPUSH_TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						// One line per JSON key, e.g. "key:cn.jpush.android.EXTRA, value:
						// [order_type - 1]".
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// On a parse failure EXTRA contributes no lines and the loop continues.
					LogWrapper.error(JPUSH_TAG, "Get message extra JSON error!");
				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

	// forwards a custom message as a local broadcast while MainActivity is in the foreground
	private void broadcastMessage(Context context, Bundle bundle) {
		// Messages arriving while StarHomeActivity.isForeground is false are not forwarded.
		if (com.star.merchant.main.StarHomeActivity.isForeground) {
			String messge = bundle.getString("cn.jpush.android.MESSAGE");
			String extras = bundle.getString("cn.jpush.android.EXTRA");
			Intent msgIntent = new Intent(
					"com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
			msgIntent.putExtra("message", messge);
			// extras is attached only if it parses to a non-empty JSON object; "{}" or malformed
			// text is left off, and the message is still sent.
			if (!PushUtils.isEmpty(extras)) {
				try {
					JSONObject extraJson = new JSONObject(extras);
					if (extraJson.length() > 0) {
						msgIntent.putExtra("extras", extras);
					}
				} catch (JSONException e) {

				}
			}
			// Sent through LocalBroadcaster.getInstance(context) under the action string set
			// above.
			LocalBroadcaster.getInstance(context).sendBroadcast(msgIntent);
		}
	}
}
