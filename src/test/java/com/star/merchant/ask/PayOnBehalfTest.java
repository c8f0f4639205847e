/*
 * Drives ReplayOrderDetailActivity under Robolectric for a signed-in merchant, who pays an order
 * on the buyer's behalf against StandInServer. Each test opens its own seeded order through open,
 * which waits until the amount field is filled from the backend. claimOfflinePayment taps the
 * confirm button and then the dialog's positive button, and returns the toast that follows.
 * WXAPIFactory.setAnswer(false) is set before any screen opens, so the WeChat path makes the
 * unified order but never pays. The second test relies on that to claim the same order offline
 * afterwards.
 */
package com.star.merchant.ask;

import static com.star.merchant.login.MerchantSession.await;
import static com.star.merchant.login.MerchantSession.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prisalin.agentapp.R;
import com.prisalin.backend.StandInServer;
import com.star.merchant.ask.activity.ReplayOrderDetailActivity;
import com.star.merchant.common.helper.UserPrefs;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying, on the buyer's behalf, an order it sent in a chat: offline with a claim, or by WeChat Pay. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PayOnBehalfTest {
    /**
     * Set by open; text and claimOfflinePayment read it, so open must run first in every test.
     */
    private ReplayOrderDetailActivity screen;

    @Before
    public void signIn() throws Exception {
        // Started before login, because login posts to this backend.
        StandInServer.startForPrograms();
        WXAPIFactory.setAnswer(false);
        // the merchant the buyer sent its 代付 card to
        UserPrefs.getInstance().saveStarUserInfo(login("13900000003", "abc12345"));
    }

    /** Each test pays its own seeded order (AO7003, AO7004), since the stand-in keeps what a call changed. */
    private void open(String orderId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplayOrderDetailActivity.class).putExtra("orderId", orderId);
        screen = Robolectric.buildActivity(ReplayOrderDetailActivity.class, intent).setup().get();
        // The order loads asynchronously and tv_money stays empty until the answer arrives.
        // Without this wait, the assertions would read blank fields.
        await(() -> text(R.id.tv_money).length() > 0);
    }

    /** The stored user outlives a test (UserPrefs is a process-wide singleton): sign out again. */
    @After
    public void signOut() {
        UserPrefs.getInstance().clearStarUserInfo();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the screen's button and agrees in the claim dialog; returns the toast that follows. */
    private String claimOfflinePayment() throws InterruptedException {
        // Cleared so that the wait below can only end on the toast produced by this claim, not on
        // one left by an earlier step.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_sure).performClick();
        // The dialog opened by the click above is the latest one, so its positive button can be
        // found by id without holding a reference to it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_positive).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void offlinePaymentShowsTheStoreAccountAndTheClaimIsAccepted() throws Exception {
        open("AO7003");
        assertEquals("600.0", text(R.id.tv_money));
        assertEquals("城东托盘厂", text(R.id.tv_store_name));
        assertEquals("6222000000000001", text(R.id.tv_card));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_xianxia_bank).getVisibility());

        assertEquals("申请成功", claimOfflinePayment());
    }

    @Test
    public void weChatPayShowsTheAmountAndLeavesTheOrderUnpaid() throws Exception {
        open("AO7004");
        screen.findViewById(R.id.rl_weixin).performClick();
        assertEquals("微信支付 ¥300.0", text(R.id.tv_sure));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_xianxia_bank).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_weixin).getVisibility());

        ShadowToast.reset();
        screen.findViewById(R.id.tv_sure).performClick();
        // A fixed sleep followed by idling the main looper, rather than await, because the
        // expected result is the absence of a toast, and a wait-until-present loop would only time
        // out.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getTextOfLatestToast()); // the unified order was made; WeChat did not pay

        // Switching back to rl_xianxia relabels tv_sure and shows the bank block again. AO7004 is
        // still unpaid, so the same order can be claimed.
        screen.findViewById(R.id.rl_xianxia).performClick();
        assertEquals("支付完成申请确款", text(R.id.tv_sure));
        assertEquals("申请成功", claimOfflinePayment()); // still unpaid, so the offline claim is taken
    }
}
