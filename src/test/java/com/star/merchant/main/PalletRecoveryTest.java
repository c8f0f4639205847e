/*
 * A merchant calls a steel-pallet recovery from PalletRecoveryActivity, and another seeded
 * merchant then grabs it through the backend. OrderNotificationActivity must then show one notice
 * naming the taker. The grab goes through direct posts because the call's id is not on screen, so
 * the test probes ids until one grab succeeds. The notices are checked empty before the grab, both
 * on screen and through order/getNoticeList.do, and again after it.
 */
package com.star.merchant.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prisalin.agentapp.R;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.login.net.StarUserInfo;

import static com.star.merchant.login.MerchantSession.await;
import static com.star.merchant.login.MerchantSession.login;
import static com.star.merchant.login.MerchantSession.post;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Calling a pallet recovery, and the notice that another merchant has taken it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PalletRecoveryTest {
    @Before
    public void startBackend() throws Exception {
        StandInServer.startForPrograms();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void calledRecoveryShowsInTheNoticesOnceAnotherMerchantTakesIt() throws Exception {
        StarUserInfo owner = login("13900000001", "abc12345");
        UserPrefs.getInstance().saveStarUserInfo(owner);

        Activity call = Robolectric.buildActivity(PalletRecoveryActivity.class).setup().get();
        call.findViewById(R.id.tv_sure).performClick();
        // A form without a count is refused in the click itself, so the toast is there without
        // waiting.
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());

        call.findViewById(R.id.ll_steel).performClick();
        // Tapping the steel row marks tv_steel selected; the grab below must report this same
        // type.
        assertTrue(call.findViewById(R.id.tv_steel).isSelected());
        type(call, R.id.et_count, "30");
        type(call, R.id.et_contacts, "张三");
        type(call, R.id.et_phone, "13912340000");
        type(call, R.id.et_address, "上海市浦东新区张江路 1 号");
        type(call, R.id.et_door, "3 号库");
        call.findViewById(R.id.tv_sure).performClick();
        // The count toast was the first, so a second toast means the reply to this call has been
        // shown.
        await(() -> ShadowToast.shownToastCount() >= 2);
        assertEquals("呼叫成功", ShadowToast.getTextOfLatestToast());
        // A successful call empties the count field.
        assertEquals("the form is cleared for the next call", "", ((EditText) call.findViewById(R.id.et_count)).getText().toString());

        Activity notices = Robolectric.buildActivity(OrderNotificationActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.rv_notification);
        // Idling lets the notice list's load finish before its count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("nobody has taken it yet", 0, list.getAdapter().getItemCount());

        StarUserInfo taker = login("13900000002", "abc12345"); // a seeded merchant with star coins to grab with
        JsonObject listed = post("order/getNoticeList.do", "user_id", owner.getUser_id(), "token", owner.getToken());
        assertEquals(0, listed.getAsJsonObject("data").getAsJsonArray("list").size());
        // The screen does not show the id the backend gave the call; the taker tries the ids in use.
        String recoveryId = null;
        // Tries ids 1000 to 1099 and stops at the first grab whose status is 10001. That success
        // must report result success and the steel type chosen above.
        for (int id = 1000; id < 1100 && recoveryId == null; id++) {
            JsonObject grab = post("order/grabRecovery.do", "user_id", taker.getUser_id(), "token", taker.getToken(), "recovery_id", String.valueOf(id));
            if ("10001".equals(grab.get("status").getAsString())) {
                assertEquals("success", grab.getAsJsonObject("data").get("result").getAsString());
                assertEquals("钢托盘", grab.getAsJsonObject("data").get("recovery_type").getAsString());
                recoveryId = String.valueOf(id);
            }
        }
        // Grabbing the same id a second time fails, so one recovery can be taken only once.
        JsonObject again = post("order/grabRecovery.do", "user_id", taker.getUser_id(), "token", taker.getToken(), "recovery_id", recoveryId);
        assertEquals("fail", again.getAsJsonObject("data").get("result").getAsString());

        Activity later = Robolectric.buildActivity(OrderNotificationActivity.class).setup().get();
        RecyclerView shown = later.findViewById(R.id.rv_notification);
        // A new notices screen is opened, because the first one loaded its list before the grab.
        await(() -> shown.getAdapter().getItemCount() == 1);
        assertEquals(1, shown.getAdapter().getItemCount());
        // Measuring and laying out the list creates its row views; without this, getChildAt(0)
        // would have no row to read.
        shown.measure(0, 0);
        shown.layout(0, 0, 1080, 1920);
        TextView msg = shown.getChildAt(0).findViewById(R.id.tv_msg);
        // The notice names the taker's phone, not the owner's.
        assertEquals("您的订单已经被13900000002接单啦！请耐心等待", msg.getText().toString());
    }
}
