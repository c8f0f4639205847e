// Stands in for JPush's cn.jpush.android.service.JCommonService (the push SDK's service that an app
// extends so that pushes run in its own process). Push is delivered in-process here: a start
// intent that carries a JPush action ("cn.jpush.android.intent.*") and its extras is handed on as
// a broadcast limited to this app's package, where the app's JPush receiver gets it as it would
// from the SDK.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JCommonService extends Service {

    private static final String ACTION_PREFIX = "cn.jpush.android.intent.";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null && intent.getAction().startsWith(ACTION_PREFIX)) {
            Intent push = new Intent(intent.getAction());
            if (intent.getExtras() != null) push.putExtras(intent.getExtras());
            push.setPackage(getPackageName());
            sendBroadcast(push);
        }
        return START_NOT_STICKY;
    }

    /** Only started, never bound. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
