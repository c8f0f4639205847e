/*
 * Walks an agreement through CreateAssociationActivity and then AssociationDetailActivity with two
 * merchant accounts on StandInServer. The test registers itself on EventBus, so onSent captures
 * the AssociationAttachment the form posts once sending succeeds. Its id opens the detail screen
 * for the second merchant. send taps the form's send button and returns the toast, which lets the
 * test check each missing field in the order the form validates them: name, count, delivery place,
 * date and invoice type. The last step asks the backend directly, through post, for the sender's
 * orders in state 0.
 */
package com.star.merchant.association;

import static com.star.merchant.login.MerchantSession.await;
import static com.star.merchant.login.MerchantSession.login;
import static com.star.merchant.login.MerchantSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.netease.nim.uikit.business.session.association.extension.AssociationAttachment;
import com.prisalin.agentapp.R;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.login.net.StarUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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

/** An agreement: one merchant fills and sends it in a chat, the other reads and confirms it, and it becomes an order. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AgreementTest {
    /**
     * Null until the form sends successfully; the test polls it with await.
     */
    private AssociationAttachment sent;

    @Before
    public void startBackend() throws Exception {
        StandInServer.startForPrograms();
        // Registered before any screen opens so no post is missed. It is unregistered in signOut
        // because the default EventBus outlives the test.
        EventBus.getDefault().register(this);
    }

    @After
    public void signOut() {
        EventBus.getDefault().unregister(this);
        UserPrefs.getInstance().clearStarUserInfo();
    }

    @Subscribe
    public void onSent(AssociationAttachment attachment) {
        sent = attachment;
    }

    private static StarUserInfo signIn(String phone) throws InterruptedException {
        StarUserInfo user = login(phone, "abc12345");
        // Saving makes this merchant the one the screens act as. A later call replaces the sender
        // with the receiver.
        UserPrefs.getInstance().saveStarUserInfo(user);
        return user;
    }

    private static String send(Activity screen) throws InterruptedException {
        // Reset so that await only sees the toast caused by this tap.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_right).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the argument exactly,
     * or null if there is none. Only laid-out children of a ViewGroup are visited, so list items
     * that were never bound are not found.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks a line of the list popup that is showing. */
    private static void pick(String line) throws InterruptedException {
        // The popup appears after the click. The loop waits until the latest popup exists and is
        // showing, because it may still be null or not yet shown.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_common);
        // The popup's list is measured and laid out by hand: 720 wide and at most 2000 high.
        // Without this the RecyclerView has no item views and withText would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        View item = withText(list, line);
        assertNotNull("no line " + line, item);
        item.performClick();
    }

    @Test
    public void aMerchantSendsAnAgreementAndTheOtherConfirmsItIntoAnOrder() throws Exception {
        StarUserInfo sender = signIn("13900000001");
        CreateAssociationActivity form = Robolectric.buildActivity(CreateAssociationActivity.class).setup().get();
        // With every field empty, the product name is the first thing refused.
        assertEquals("请输入产品名称", send(form));
        ((EditText) form.findViewById(R.id.et_service_name)).setText("木托盘");
        ((EditText) form.findViewById(R.id.et_price)).setText("45");
        ((EditText) form.findViewById(R.id.et_count)).setText("0");
        // A count of 0 is refused even though name and price are filled.
        assertEquals("请输入正确的数量", send(form));
        ((EditText) form.findViewById(R.id.et_count)).setText("100");
        ((EditText) form.findViewById(R.id.et_desc)).setText("四面进叉");
        // The description is the last text field. From here on, the remaining checks are pickers.
        assertEquals("请选择交货地点和费用", send(form));

        form.findViewById(R.id.tv_address).performClick();
        pick("需方负责运费");
        assertEquals("需方负责运费", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
        // Picking the delivery line fills tv_address with that line's text, and validation moves
        // on to the date.
        assertEquals("请选择交货日期", send(form));
        form.findViewById(R.id.tv_date).performClick();
        // The date picker dialog is confirmed through its "确定" button, found by text, accepting
        // whatever date it shows.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("请选择发票类型", send(form));
        form.findViewById(R.id.tv_bill).performClick();
        pick("增值税专用发票");

        // No toast is awaited here: a complete form posts the attachment and finishes, which the
        // next lines check.
        form.findViewById(R.id.tv_right).performClick();
        await(() -> sent != null);
        assertNotNull(sent);
        assertTrue(form.isFinishing());
        String agreementId = sent.getAssociationId();

        // Switches to the receiving merchant; the stored user is replaced, so the detail screen
        // acts for this account.
        signIn("13900000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssociationDetailActivity.class).putExtra("agreement_id", agreementId);
        AssociationDetailActivity detail = Robolectric.buildActivity(AssociationDetailActivity.class, intent).setup().get();
        // Waits for the agreement to load, since the total is filled only from the backend's
        // answer.
        await(() -> ((TextView) detail.findViewById(R.id.tv_total_amount)).length() > 0);
        assertEquals("木托盘", ((TextView) detail.findViewById(R.id.tv_service_name)).getText().toString());
        assertEquals("100", ((TextView) detail.findViewById(R.id.tv_num)).getText().toString());
        // 45 × 100 = 4500, shown as a double.
        assertEquals("4500.0", ((TextView) detail.findViewById(R.id.tv_total_amount)).getText().toString());
        assertEquals("增值税专用发票", ((TextView) detail.findViewById(R.id.tv_bill_type)).getText().toString());
        assertEquals("四面进叉", ((TextView) detail.findViewById(R.id.tv_desc)).getText().toString());
        // Confirming finishes the screen once the backend accepts, so isFinishing is the signal
        // that confirmation went through.
        detail.findViewById(R.id.right).performClick();
        await(detail::isFinishing);
        assertTrue(detail.isFinishing());

        // The sender's list in state "0" is asked through post, outside the screens. The loop ORs
        // every match, so the agreement may sit at any position.
        JsonArray toPay = post("order/getAgreementOrderListBs.do", "user_id", sender.getUser_id(),
                "token", sender.getToken(), "state", "0").getAsJsonObject("data").getAsJsonArray("agreementOrderList");
        boolean found = false;
        for (int i = 0; i < toPay.size(); i++) {
            found |= agreementId.equals(toPay.get(i).getAsJsonObject().get("agreement_id").getAsString());
        }
        assertTrue("the confirmed agreement is the sender's order to be paid", found);
    }
}
