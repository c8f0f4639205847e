/*
 * Registers and signs in a merchant through MerchantSession, saves the user in UserPrefs, then
 * opens StarHomeActivity and taps each bottom tab in turn. After each tap the main looper is idled
 * so pending fragment work runs. shown then collects the visible fragments in fl_home_content,
 * which must be exactly the tab's fragment class, with a known view of that page on screen. The
 * bushou tab also waits for its list to load from the backend.
 */
package com.star.merchant.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp.R;
import com.prisalin.backend.StandInServer;
import com.star.merchant.bushou.BushouFragment;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.home.fragment.StarHomeFragment;
import com.star.merchant.login.MerchantSession;
import com.star.merchant.merchant_association.RecoveryFragment;
import com.star.merchant.mine.MineFragment;
import com.star.merchant.session.SessionListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The merchant home: a tap on each tab shows that tab's page, the others hidden. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeTabsTest {

    private static List<Fragment> shown(StarHomeActivity home) {
        List<Fragment> shown = new ArrayList<>();
        // Only fragments in the content container count, and hidden ones are skipped, so pages
        // that stay attached but hidden don't make the size check fail.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f.getId() == R.id.fl_home_content && !f.isHidden()) shown.add(f);
        return shown;
    }

    private static void tap(StarHomeActivity home, int tab, Class<? extends Fragment> page, int viewOfPage) throws InterruptedException {
        home.findViewById(tab).performClick();
        // The tab's fragment change only takes effect once the main looper runs its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = shown(home);
        assertEquals(1, shown.size());
        assertEquals(page, shown.get(0).getClass());
        View v = shown.get(0).getView().findViewById(viewOfPage);
        // isShown is true only if the view and all its ancestors are visible, so a page inside a
        // hidden parent fails here.
        assertTrue(page.getSimpleName() + " is on screen", v != null && v.isShown());
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        StandInServer.startForPrograms();
        MerchantSession.post("login/businessReg.do", "phone", "13955560003", "pwd", "abc12345");
        UserPrefs.getInstance().saveStarUserInfo(MerchantSession.login("13955560003", "abc12345"));
        StarHomeActivity home = Robolectric.buildActivity(StarHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Before any tap, the home page is the one shown.
        assertEquals(StarHomeFragment.class, shown(home).get(0).getClass());

        tap(home, R.id.rb_bushou, BushouFragment.class, R.id.rv_bushou);
        RecyclerView asks = home.findViewById(R.id.rv_bushou);
        MerchantSession.await(() -> asks.getAdapter().getItemCount() > 0);
        // The backend's seeded data gives exactly two requests for this merchant to see.
        assertEquals("the purchase requests of customers and other merchants are listed", 2, asks.getAdapter().getItemCount());
        // getChildAt(0) is the first laid-out row, which shows the first request's title.
        assertEquals("木托盘 1200x1000", ((TextView) asks.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        tap(home, R.id.rb_recovery, RecoveryFragment.class, R.id.vp_my_order);
        tap(home, R.id.rb_message, SessionListFragment.class, R.id.messages_fragment);
        tap(home, R.id.rb_mine, MineFragment.class, R.id.tv_user_phone);
        // The mine page shows the phone of the user saved in UserPrefs above.
        assertEquals("13955560003", ((TextView) home.findViewById(R.id.tv_user_phone)).getText().toString());
        tap(home, R.id.rb_home, StarHomeFragment.class, R.id.rv_home_business);
    }
}
