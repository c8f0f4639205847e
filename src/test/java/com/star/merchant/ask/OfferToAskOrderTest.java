/*
 * Robolectric tests of the buyer's offer flow against the seeded backend and the chat SDK. The
 * long test runs from the offer list and offer detail through a chat with the merchant and an
 * order placed after adding an address through the backend. It then picks pay-on-behalf in the
 * payment popup and follows the card sent into the chat to the payment page, where it confirms.
 * The second test checks the order form's total for a price with cents times a quantity; the third
 * sends a pay-on-behalf card from PopSelectRecharge straight into a chat. After each test the
 * stored user is cleared from both preference helpers.
 */
package com.star.merchant.ask;

import static com.star.merchant.login.MerchantSession.await;
import static com.star.merchant.login.MerchantSession.login;
import static com.star.merchant.login.MerchantSession.signIn;
import static com.star.merchant.login.MerchantSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NimStore;
import com.prisalin.agentapp.R;
import com.prisalin.backend.StandInServer;
import com.star.merchant.address.activity.AddressListActivity;
import com.star.merchant.ask.activity.AskOfferListActivity;
import com.star.merchant.ask.activity.CreateAskOrderActivity;
import com.star.merchant.ask.activity.OfferDetailActivity;
import com.star.merchant.ask.activity.ReplayOrderDetailActivity;
import com.star.merchant.ask.net.GetOfferDetailResp;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.login.net.StarUserInfo;
import com.star.merchant.order.pop.PopSelectRecharge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** 我的求购收到的报价：选一个下单，代付卡片发到与报价商家的聊天里，卡片打开支付页。 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OfferToAskOrderTest {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Takes the intent the previous screen just started and builds that activity from it. setClass
     * points the intent at type but keeps the extras the app attached; if nothing was started, the
     * intent is null and this throws.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Depth-first search that returns the first RecyclerView found, the view itself included, or
     * null when the tree has none.
     */
    private static RecyclerView listIn(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = listIn(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and the fixed 1080 by 1920 layout then makes the
     * list bind children that getChildAt can return.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The stored user outlives a test (the preferences helpers are process-wide): sign out again. */
    @After
    public void signOut() {
        UserPrefs.getInstance().clearStarUserInfo();
        SPManager.getInstance().clearStarUser();
    }

    @Test
    public void offerBecomesAnOrderWhosePayOnBehalfCardOpensItsPayment() throws Exception {
        StandInServer.startForPrograms();
        // The account is stored in preferences and set as the chat login, so the screens built
        // below treat it as signed in.
        StarUserInfo me = login("13900000001", "abc12345");
        UserPrefs.getInstance().saveStarUserInfo(me);
        NimStore.setAccountForLogin(me.getAccid());

        // askId picks the ask whose offers are listed; the seed gives it two.
        AskOfferListActivity offers = Robolectric.buildActivity(AskOfferListActivity.class, new Intent().putExtra("askId", "A5003")).setup().get();
        RecyclerView rows = offers.findViewById(R.id.rv_service);
        await(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals("共2个报价方案", text(offers.getWindow().getDecorView(), R.id.tv_offer_count));
        View first = laidOut(rows).getChildAt(0);
        assertEquals("城东托盘厂", text(first, R.id.tv_name));
        // A real touch at the text's centre is used rather than performClick, so the event reaches
        // whichever view in the row handles it.
        tapOn(first, first.findViewById(R.id.tv_name)); // a finger on the row's text

        OfferDetailActivity detail = next(offers, OfferDetailActivity.class);
        View detailView = detail.getWindow().getDecorView();
        await(() -> text(detailView, R.id.tv_store_name).length() > 0);
        assertEquals("58.0", text(detailView, R.id.tv_price));
        assertEquals("距您1.96km", text(detailView, R.id.tv_distance)); // the list's 1960 m
        // The chat opened here is kept; later the pay card must appear in this same chat view.
        detail.findViewById(R.id.tv_connection).performClick();
        P2PMessageActivity chat = next(detail, P2PMessageActivity.class);
        View chatView = chat.getWindow().getDecorView();
        assertTrue("the chat is titled with the merchant's name", hasText(chatView, "城东托盘厂"));

        detail.findViewById(R.id.tv_buy).performClick();
        // Kept as a controller so the form can be paused and resumed once an address exists.
        ActivityController<CreateAskOrderActivity> form = Robolectric.buildActivity(CreateAskOrderActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        CreateAskOrderActivity order = form.get();
        await(() -> order.findViewById(R.id.rl_no_address).isShown());
        order.findViewById(R.id.tv_select_address).performClick(); // no address yet: the user goes to choose one
        assertTrue(order.findViewById(R.id.tv_select_address).isShown());
        assertEquals(AddressListActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        // The address is added through the backend, not through the address screen. Pausing and
        // resuming the form is what shows it, as the wait below checks.
        post("user/addAddress.do", "user_id", me.getUser_id(), "name", "王先生", "phone", "13700000002",
                "area", "上海市宝山区", "address", "城南工业园8号", "is_default", "1");
        form.pause().resume();
        await(() -> text(order.getWindow().getDecorView(), R.id.tv_address).length() > 0);
        // One tap raises the quantity from one to two, so with the detail's price of 58.0 the card
        // later shows 116.0.
        order.findViewById(R.id.tv_service_add).performClick();
        order.findViewById(R.id.tv_sure).performClick();
        // The payment choice is a PopupWindow, found through the application's shadow once it is
        // shown.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing the pay-on-behalf row and confirming is what sends the card into the chat built
        // earlier.
        pay.getContentView().findViewById(R.id.rl_daifu).performClick();
        pay.getContentView().findViewById(R.id.tv_sure).performClick();

        await(() -> listIn(chatView).getAdapter().getItemCount() > 0);
        RecyclerView messages = laidOut(listIn(chatView));
        // The newest message is the last child, which holds the card just sent.
        View card = messages.getChildAt(messages.getChildCount() - 1);
        assertEquals("示例商家的支付请求", text(card, R.id.tv_name));
        assertEquals("¥116.0", text(card, R.id.tv_price));
        card.findViewById(R.id.ll_content).performClick();

        ReplayOrderDetailActivity payment = next(chat, ReplayOrderDetailActivity.class);
        View payView = payment.getWindow().getDecorView();
        await(() -> text(payView, R.id.tv_money).length() > 0);
        assertEquals("116.0", text(payView, R.id.tv_money));
        assertEquals("城东托盘厂", text(payView, R.id.tv_store_name));
        // Reset so the wait below sees only a toast shown after confirming, not one left from
        // earlier steps.
        ShadowToast.reset();
        payment.findViewById(R.id.tv_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
    }

    /** 订单列表的支付弹窗以 MessageEvent 发出代付：卡片同样进聊天 */
    @Test
    public void aQuoteWithCentsTimesThePiecesIsShownAsMoney() {
        // No backend is started here; the form is built only from the offer passed in the intent.
        GetOfferDetailResp.DataBean offer = new GetOfferDetailResp.DataBean();
        offer.setPrice(19.9);
        CreateAskOrderActivity order = Robolectric.buildActivity(CreateAskOrderActivity.class,
                new Intent().putExtra("offerDetail", offer)).setup().get();
        // Two taps take the quantity from one to three, so 19.9 × 3 must be shown as the plain
        // amount 59.7.
        order.findViewById(R.id.tv_service_add).performClick();
        order.findViewById(R.id.tv_service_add).performClick();
        assertEquals("¥59.7", text(order.getWindow().getDecorView(), R.id.total_count));
    }

    @Test
    public void orderListPopupSendsItsPayOnBehalfCardIntoTheChat() throws Exception {
        StandInServer.startForPrograms();
        signIn("13900000001", "abc12345");
        // The chat account is m30001 and the chat is opened with m30003, so the card passes
        // between those two accounts.
        NimStore.setAccountForLogin("m30001");
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class,
                new Intent().putExtra(P2PMessageActivity.EXTRA_ACCOUNT, "m30003")).setup().get();
        PopSelectRecharge pop = new PopSelectRecharge(chat);
        // These values feed the card: the 4 appears as the piece count, and setData's order number
        // appears as its number.
        pop.setShowDaifuXianxia(true, "S30003", 4, "纸箱");
        pop.setData(80.0, "AO7009");
        pop.showPopupWindow();
        pop.getContentView().findViewById(R.id.rl_daifu).performClick();
        pop.getContentView().findViewById(R.id.tv_sure).performClick();

        RecyclerView messages = listIn(chat.getWindow().getDecorView());
        await(() -> messages.getAdapter().getItemCount() > 0);
        // Only one message is expected, so the card is the first child.
        View card = laidOut(messages).getChildAt(0);
        assertEquals("编号：AO7009", text(card, R.id.tv_end_date));
        assertEquals("共4件", text(card, R.id.tv_count));
    }

    /** A touch in the middle of a view inside the row goes to whatever holds it, as a finger's does. */
    private static void tapOn(View row, View target) {
        // Starts at the target's centre and adds each view's left and top up to the row, giving
        // the point in the row's coordinates. target must be a descendant of row, or the loop
        // walks past it.
        float x = target.getWidth() / 2f, y = target.getHeight() / 2f;
        for (View v = target; v != row; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        // A DOWN and an UP 50 ms later at the same point form a tap; idling the main looper then
        // runs anything the views posted.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the whole tree under v for views whose text matches; any match counts.
     */
    private static boolean hasText(View v, String text) {
        ArrayList<View> found = new ArrayList<>();
        v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
