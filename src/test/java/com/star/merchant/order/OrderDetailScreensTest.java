/*
 * Opens the ask detail, ask order detail and refund detail screens, and checks the text each one
 * loads from the server StandInServer starts. A separate test binds RefundAdapter rows by hand to
 * check the timeline lines. signIn and signOut run around every test because the stored user is
 * process-wide. open builds the intent from alternating key and value strings.
 */
package com.star.merchant.order;

import static com.star.merchant.login.MerchantSession.await;
import static com.star.merchant.login.MerchantSession.login;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp.R;
import com.prisalin.backend.StandInServer;
import com.star.merchant.ask.activity.AskDetailActivity;
import com.star.merchant.ask.activity.AskOrderDetailActivity;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.order.activity.RefundDetailActivity;
import com.star.merchant.order.adapter.RefundAdapter;
import com.star.merchant.order.net.GetRefundStateResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The orders half's detail screens: each loads its record from the stand-in backend and shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrderDetailScreensTest {

    @Before
    public void signIn() throws Exception {
        StandInServer.startForPrograms();
        // The user is saved before any screen opens, so the screens' requests are made as this
        // signed-in merchant.
        UserPrefs.getInstance().saveStarUserInfo(login("13900000001", "abc12345"));
    }

    /** The stored user outlives a test (UserPrefs is a process-wide singleton): sign out again. */
    @After
    public void signOut() {
        UserPrefs.getInstance().clearStarUserInfo();
    }

    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Even indexes are keys and the next index is the value. For example ("orderId", "AO7001",
        // "state", "1") gives two extras.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void askDetailShowsTheRequestAndRefusesAnUnknownOne() throws Exception {
        AskDetailActivity screen = open(AskDetailActivity.class, "askId", "A5001");
        // A non-empty name is taken as the sign that the record has arrived.
        await(() -> text(screen, R.id.tv_name).length() > 0);
        assertEquals("木托盘 1200x1000", text(screen, R.id.tv_name));
        assertEquals("A5001", text(screen, R.id.tv_ask_id));
        assertEquals("10", text(screen, R.id.tv_rangekm));

        // An unknown id. Only the toast it raises is checked, not the screen.
        open(AskDetailActivity.class, "askId", "nope");
        await(() -> "询价单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("询价单不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void askOrderDetailShowsStateAndPaymentWay() throws Exception {
        AskOrderDetailActivity screen = open(AskOrderDetailActivity.class, "orderId", "AO7001", "state", "1");
        await(() -> text(screen, R.id.tv_order_id).length() > 0);
        assertEquals("待交付", text(screen, R.id.tv_status));
        assertEquals("微信支付", text(screen, R.id.tv_pay_way));
        assertEquals("¥45.5", text(screen, R.id.tv_price));
        // With state "1" the check-date row stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_check_date).getVisibility());
    }

    @Test
    public void refundDetailShowsThePassedServiceAndTheRefundSteps() throws Exception {
        // count is put as an int, unlike the string extras. The name and count shown come from
        // these extras: count 2 appears as "*2".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundDetailActivity.class)
                .putExtra("order_id", "SO8001").putExtra("service_name", "托盘维修")
                .putExtra("service_price", "120.0").putExtra("count", 2);
        RefundDetailActivity screen = Robolectric.buildActivity(RefundDetailActivity.class, intent).setup().get();
        RecyclerView steps = screen.findViewById(R.id.rv_refund_step);
        await(() -> steps.getAdapter().getItemCount() > 0);
        assertEquals("托盘维修", text(screen, R.id.tv_service_name));
        assertEquals("*2", text(screen, R.id.tv_counts));
        // The server holds a single refund step for this order.
        assertEquals(1, steps.getAdapter().getItemCount());
    }

    @Test
    public void refundStepsDrawTheTimelineBetweenFirstAndLastStep() {
        RefundAdapter adapter = new RefundAdapter(RuntimeEnvironment.getApplication());
        List<GetRefundStateResp.DataBean.ListBean> steps = new ArrayList<>();
        for (String s : new String[] {"买家申请退款", "商家已同意退款", "退款成功"}) {
            GetRefundStateResp.DataBean.ListBean step = new GetRefundStateResp.DataBean.ListBean();
            step.setState(s);
            steps.add(step);
        }
        adapter.replaceRefunds(steps);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // For each step, {top line, bottom line}. The first step has no line above it and the last
        // none below, so the timeline runs only between first and last.
        int[][] expected = {{View.INVISIBLE, View.VISIBLE}, {View.VISIBLE, View.VISIBLE}, {View.VISIBLE, View.INVISIBLE}};
        for (int i = 0; i < 3; i++) {
            // A fresh holder per step. The FrameLayout only serves as the parent for inflation,
            // and view type 0 is used throughout.
            RecyclerView.ViewHolder h = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(h, i);
            assertEquals(steps.get(i).getState(), ((TextView) h.itemView.findViewById(R.id.tv_state)).getText().toString());
            assertEquals("top line of step " + i, expected[i][0], h.itemView.findViewById(R.id.view_top).getVisibility());
            assertEquals("bottom line of step " + i, expected[i][1], h.itemView.findViewById(R.id.view_bottom).getVisibility());
        }
    }
}
