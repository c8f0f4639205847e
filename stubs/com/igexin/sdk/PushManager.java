// Stand-in for the Getui push SDK's PushManager (push service, can't be had here). Push is
// delivered in-process: initialize starts the app's push service and gives this install a client
// id (kept in the app's preferences); transmit hands a payload to the registered GTIntentService
// on the main thread, as the SDK does when a message arrives.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {
    /** sendFeedbackMessage's command action, as reported to onReceiveCommandResult. */
    public static final int ACTION_FEEDBACK = 10006;
    private static final PushManager INSTANCE = new PushManager();

    private Context appContext;
    private Class<? extends Service> pushService;
    private GTIntentService receiver;
    private String clientId;
    private boolean online;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<? extends Service> serviceClass) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        pushService = serviceClass;
        appContext.startService(new Intent(appContext, serviceClass));
        SharedPreferences sp = appContext.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        clientId = sp.getString("client_id", null);
        if (clientId == null) {
            // The client id is a random value made once per install and kept locally, whereas the
            // SDK's id comes from the Getui service.
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("client_id", clientId).apply();
        }
        online = true;
        announce();
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        if (appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        try {
            // The receiver is a plain object made with newInstance, not a started Android service,
            // so it has no base context and its onCreate never runs; the SDK runs it as a service
            // and delivers to it by intents.
            receiver = serviceClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + serviceClass.getName(), e);
        }
        announce();
    }

    public synchronized void stopService(Context context) {
        if (pushService != null && appContext != null) {
            appContext.stopService(new Intent(appContext, pushService));
        }
        if (online && receiver != null) {
            final GTIntentService r = receiver;
            final Context c = appContext;
            post(() -> r.onReceiveOnlineState(c, false));
        }
        online = false;
    }

    /** Null until initialize has run. */
    public synchronized String getClientid(Context context) {
        return clientId;
    }

    /** Accepted only while the push service runs; the result goes to onReceiveCommandResult. */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (!online || taskId == null || messageId == null) {
            return false;
        }
        if (receiver != null) {
            final GTIntentService r = receiver;
            final GTCmdMessage cmd = new GTCmdMessage(ACTION_FEEDBACK, clientId);
            final Context c = appContext;
            post(() -> r.onReceiveCommandResult(c, cmd));
        }
        return true;
    }

    /**
     * A message pushed to this device (the in-process delivery): false when the service is stopped
     * or no GTIntentService is registered.
     */
    public synchronized boolean transmit(String appId, String taskId, String messageId, byte[] payload) {
        if (!online || receiver == null) {
            return false;
        }
        final GTIntentService r = receiver;
        final Context c = appContext;
        final GTTransmitMessage msg = new GTTransmitMessage(appId, taskId, messageId, payload, c.getPackageName(), clientId);
        post(() -> r.onReceiveMessageData(c, msg));
        return true;
    }

    private void announce() {
        if (!online || receiver == null) {
            return;
        }
        final GTIntentService r = receiver;
        final Context c = appContext;
        final String cid = clientId;
        post(() -> {
            r.onReceiveServicePid(c, Process.myPid());
            r.onReceiveOnlineState(c, true);
            r.onReceiveClientId(c, cid);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
