/*
 * Sends notification-opened intents to PushService and reads which activity the app starts. open
 * builds the intent with the alert text and extra JSON, delivers it through onStartCommand, and
 * idles the main looper. It then returns the next activity started on the application. The cases
 * are a recovery alert, an accepted-order alert, and an alert with empty extra data.
 */
package com.star.merchant.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.star.merchant.ask.activity.AskOrderListActivity;
import com.star.merchant.main.StarHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A tapped push notification reaches the app's declared receiver, which opens the screen its words ask for. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NotificationOpenedTest {

    /** The push SDK's service hands the opened notification on; the screen it opens. */
    private static Intent open(String alert, String extra) {
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.ALERT", alert).putExtra("cn.jpush.android.EXTRA", extra);
        // The service is created and handed the intent directly through onStartCommand.
        Robolectric.buildService(PushService.class).create().get().onStartCommand(push, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        // Returns null when nothing was started, so the getComponent calls in the test would then
        // throw.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theAlertAndItsExtraChooseTheScreen() {
        Intent recovery = open("您有新的托盘回收订单", "{\"id\":\"1\"}");
        assertEquals(StarHomeActivity.class.getName(), recovery.getComponent().getClassName());
        assertEquals("the recovery tab", 2, recovery.getIntExtra("position", -1));

        Intent accepted = open("您的订单已通过验收", "{\"order_type\":\"2\"}");
        assertEquals(AskOrderListActivity.class.getName(), accepted.getComponent().getClassName());

        // Same alert as the first case but with an empty extra, so only the extra decides between
        // tab 2 and tab 0.
        Intent plain = open("您有新的托盘回收订单", "");
        assertEquals("no extra data: the home tab", 0, plain.getIntExtra("position", -1));
    }
}
