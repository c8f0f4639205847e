/*
 * Signs in a seeded merchant and opens the home screen on its recovery tab through the position
 * extra 2. The test grabs the first waiting recovery, checks that the star coins drop by exactly
 * the amount the detail screen showed, then starts the pickup of the grabbed one. Each tap that
 * starts a screen is followed by next, which builds the activity Robolectric recorded, so the flow
 * walks from home to detail, result and pickup. rows waits for a pager page's list to fill and
 * lays it out so its rows exist. signOut clears the stored user after each test.
 */
package com.star.merchant.merchant_association;

import static com.star.merchant.login.MerchantSession.await;
import static com.star.merchant.login.MerchantSession.login;
import static com.star.merchant.login.MerchantSession.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisalin.agentapp.R;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.login.net.StarUserInfo;
import com.star.merchant.main.StarHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 托盘回收：抢一个别家的回收单（按规则扣星币），在已抢到里接货。 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GrabRecoveryTest {

    private static int coins(StarUserInfo u) throws InterruptedException {
        // The balance is the xingbi number in the reply's data, read straight from the backend
        // rather than from any screen.
        return post("user/getCoinNum.do", "user_id", u.getUser_id(), "token", u.getToken()).getAsJsonObject("data").get("xingbi").getAsInt();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen the last tap started, built and shown. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the target class first makes a wrong screen fail here instead of in a later
        // lookup.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list of a tab page once it has a row; rows laid out. */
    private static RecyclerView rows(ViewPager pager, int page) throws InterruptedException {
        RecyclerView list = pager.getChildAt(page).findViewById(R.id.rv_store_info);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Measured with unspecified sizes, then laid out at phone size, so the adapter's rows
        // become child views that tests can click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The stored user outlives a test (the preferences helpers are process-wide): sign out again. */
    @After
    public void signOut() {
        UserPrefs.getInstance().clearStarUserInfo();
    }

    @Test
    public void waitingRecoveryIsGrabbedForTheRuleCoinsThenPickedUp() throws Exception {
        StandInServer.startForPrograms();
        StarUserInfo me = login("13900000001", "abc12345");
        UserPrefs.getInstance().saveStarUserInfo(me);
        // Location permission is held before the home screen is built, so the screens are created
        // with it already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        int before = coins(me);

        // The position extra 2 opens the home screen on the tab holding vp_my_order.
        StarHomeActivity home = Robolectric.buildActivity(StarHomeActivity.class, new Intent().putExtra("position", 2)).setup().get();
        ViewPager pager = home.findViewById(R.id.vp_my_order);
        RecyclerView waiting = rows(pager, 0);
        assertEquals("木托盘", ((TextView) waiting.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // On a waiting row, tv_distance is the control that opens the recovery's detail screen.
        waiting.getChildAt(0).findViewById(R.id.tv_distance).performClick();

        TuoPanDetailActivity detail = next(home, TuoPanDetailActivity.class);
        // Both texts come from the backend reply, so this waits until both are filled.
        await(() -> text(detail, R.id.tv_coin).length() > 0 && text(detail, R.id.tv_count).length() > 0);
        assertEquals("共40片", text(detail, R.id.tv_count));
        assertEquals("抢订将扣除您3个星币", text(detail, R.id.tv_coin));
        detail.findViewById(R.id.tv_apply).performClick();
        // The result screen starts only after the grab reply arrives, so this waits for a recorded
        // start.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        GrabRecoveryResultActivity result = next(detail, GrabRecoveryResultActivity.class);
        assertEquals("您成功抢到，扣除您3个星币", text(result, R.id.tv_info));
        // The rule amount shown as 3 is what is taken: a balance of 10 before would be 7 now.
        assertEquals(before - 3, coins(me));

        // Page 1 lists grabbed recoveries, and on it the same tv_distance control reads as pickup.
        pager.setCurrentItem(1);
        RecyclerView grabbed = rows(pager, 1);
        assertEquals("接货", ((TextView) grabbed.getChildAt(0).findViewById(R.id.tv_distance)).getText().toString());
        grabbed.getChildAt(0).findViewById(R.id.tv_distance).performClick();
        ReceiveNavigationActivity pickup = next(home, ReceiveNavigationActivity.class);
        // The pickup address and contact arrive from the backend, so this waits for the address.
        await(() -> text(pickup, R.id.tv_address).length() > 0);
        assertEquals("上海市宝山区城东路 66 号", text(pickup, R.id.tv_address));
        assertEquals("李师傅", text(pickup, R.id.tv_name));
    }
}
