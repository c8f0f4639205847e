/*
 * Checks two push helpers under Robolectric. LocalBroadcaster must deliver a custom-message intent
 * to a receiver in the same app, and PushUtils.isEmpty must treat only null or zero-length text as
 * empty. The broadcast test registers a receiver, sends through LocalBroadcaster, then idles the
 * main looper so the queued delivery runs before the asserts.
 */
package com.star.merchant.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Forwarding a custom push message inside the app. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushHelpersTest {

    @Test
    public void forwardedMessageStaysInTheAppAndReachesItsReceiver() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        // The receiver's filter uses the same action string as the intent, so this receiver is the
        // one that gets the message.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION"));

        Intent msg = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION").putExtra("message", "您有新订单");
        LocalBroadcaster.getInstance(app).sendBroadcast(msg);
        // Delivery is queued on the main looper, so without idling it, got would still be empty at
        // the assert.
        shadowOf(Looper.getMainLooper()).idle();

        // The package is read from msg itself, so sendBroadcast must set it on the very intent it
        // was given.
        assertEquals(app.getPackageName(), msg.getPackage());
        assertEquals(List.of("您有新订单"), got);
    }

    @Test
    public void onlyMissingOrEmptyExtrasAreEmpty() {
        assertTrue(PushUtils.isEmpty(null));
        assertTrue(PushUtils.isEmpty(""));
        // "{}" counts as present, so isEmpty tests the text's length and does not look inside
        // JSON.
        assertFalse(PushUtils.isEmpty("{}"));
    }
}
