/*
 * Drives the order payment popup through its three ways to pay, each on a Robolectric activity.
 * Each test builds a fresh popup with show, clicks its rows and its button, then checks the views,
 * the toasts and the last EventBus event. signIn registers the test on the EventBus and saves the
 * logged-in user before any popup exists. signOut undoes both, so no subscriber or user carries
 * over from one test to the next.
 */
package com.star.merchant.order;

import static com.star.merchant.login.MerchantSession.await;
import static com.star.merchant.login.MerchantSession.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.association.extension.ReplacePaymentAttachment;
import com.prisalin.agentapp.R;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.KeyValue;
import com.star.merchant.order.dialog.RechargePopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The payment popup of an order the merchant bought: WeChat, on another's behalf through the chat, or offline. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RechargePopupTest {
    /**
     * Holds the last KeyValue posted on the default EventBus while this test is registered. It is
     * null until the popup posts one, which is why the behalf test asserts it non-null before
     * reading it.
     */
    private KeyValue<?> event;
    /**
     * Kept from the last show call, so a test can check whether the popup closed itself.
     */
    private RechargePopup popup;

    @Before
    public void signIn() throws Exception {
        // Started before the login call below; the user that the popups read comes from that call.
        StandInServer.startForPrograms();
        // Without this registration onEvent never receives anything.
        EventBus.getDefault().register(this);
        UserPrefs.getInstance().saveStarUserInfo(login("13900000001", "abc12345"));
    }

    @After
    public void signOut() {
        EventBus.getDefault().unregister(this);
        UserPrefs.getInstance().clearStarUserInfo();
    }

    /**
     * Each KeyValue event replaces the one before it, so the assertions only see the most recent
     * post.
     */
    @Subscribe
    public void onEvent(KeyValue<?> kv) {
        event = kv;
    }

    /**
     * Each call builds a new host activity and a new popup, and replaces the popup field. The
     * options and the order info are set before show, so the popup is laid out with them. offline
     * turns the two extra rows on. amount ends up in the button text, so 120.0 gives "微信支付¥120.0".
     */
    private View show(boolean offline, double amount, String orderId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        popup = new RechargePopup(host);
        // The 2 here is the service count; the behalf link later carries it as the string "2".
        popup.setPaymentOptions(offline, "S30002", 2, "塑料托盘 1100x1100");
        popup.setOrderInfo(amount, orderId);
        popup.show();
        return popup.getContentView();
    }

    @Test
    public void offlineAndBehalfPaymentAreOfferedOnlyWhenAsked() {
        View view = show(false, 120.0, "AO7005");
        // With offline false, both extra rows are gone and the button shows the amount the way
        // Java prints a double, 120.0.
        assertEquals(View.GONE, view.findViewById(R.id.rl_daifu).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rl_xianxia).getVisibility());
        assertEquals("微信支付¥120.0", ((TextView) view.findViewById(R.id.tv_sure)).getText().toString());

        view = show(true, 120.0, "AO7005");
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_daifu).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_xianxia).getVisibility());
    }

    @Test
    public void payingOnBehalfSendsTheOrderIntoTheChat() {
        View view = show(true, 120.0, "AO7005");
        // Choosing the behalf row turns the confirm button into a send-link action.
        view.findViewById(R.id.rl_daifu).performClick();
        assertEquals("发送支付链接", ((TextView) view.findViewById(R.id.tv_sure)).getText().toString());
        // Confirming posts a replace_payment event and closes the popup. The event's value is the
        // chat attachment, built from the order id, the service count, the amount and the
        // signed-in user's name.
        view.findViewById(R.id.tv_sure).performClick();
        assertNotNull(event);
        assertEquals("replace_payment", event.getKey());
        ReplacePaymentAttachment link = (ReplacePaymentAttachment) event.getValue();
        assertEquals("AO7005", link.getOrderId());
        assertEquals("2", link.getServiceCount());
        assertEquals("120.0", link.getTotalPrice());
        assertEquals("示例商家", link.getUserName());
        assertFalse(popup.isShowing());
    }

    @Test
    public void offlinePaymentShowsTheStoreAccountThenClaimsThePayment() throws Exception {
        View view = show(true, 120.0, "AO7005");
        view.findViewById(R.id.rl_xianxia).performClick();
        TextView card = view.findViewById(R.id.tv_card);
        // The store account arrives asynchronously, so the test waits until the card number view
        // has text before checking it.
        await(() -> card.length() > 0);
        assertEquals("6222000000000001", card.getText().toString());
        assertEquals("城东托盘厂", ((TextView) view.findViewById(R.id.tv_store_name)).getText().toString());

        // Cleared so that a toast from an earlier step cannot satisfy the await below.
        ShadowToast.reset();
        view.findViewById(R.id.tv_sure).performClick();
        // Confirming opens a second dialog; its positive button sends the payment claim.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // A successful claim leaves recharge_state as the latest event and dismisses the popup.
        assertEquals("recharge_state", event.getKey());
        assertFalse(popup.isShowing());
    }
}
