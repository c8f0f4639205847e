package com.star.merchant.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.business.session.association.extension.ReplacePaymentAttachment;
import com.prisalin.agentapp.R;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.KeyValue;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.login.net.StarUserInfo;
import com.star.merchant.order.dialog.RechargePopup;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Call;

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
    private KeyValue<?> event;
    private RechargePopup popup;

    @Before
    public void signIn() throws Exception {
        StandInServer.startForPrograms();
        EventBus.getDefault().register(this);
        Map<String, String> form = new HashMap<>();
        form.put("phone", "13900000001");
        form.put("pwd", "abc12345");
        final String[] reply = new String[1];
        HttpUtils.post("http://www.merchant.example:8080/app/app/login/businessLogin.do", form, new HttpCallback.StringCallback() {
            @Override
            public void onResponse(String response) {
                reply[0] = response;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                reply[0] = "error " + e;
            }
        });
        waitFor(() -> reply[0] != null);
        JsonObject data = JsonParser.parseString(reply[0]).getAsJsonObject().getAsJsonObject("data");
        UserPrefs.getInstance().saveStarUserInfo(new Gson().fromJson(data, StarUserInfo.class));
    }

    @After
    public void signOut() {
        EventBus.getDefault().unregister(this);
        UserPrefs.getInstance().clearStarUserInfo();
    }

    @Subscribe
    public void onEvent(KeyValue<?> kv) {
        event = kv;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private View show(boolean offline, double amount, String orderId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        popup = new RechargePopup(host);
        popup.setPaymentOptions(offline, "S30002", 2, "塑料托盘 1100x1100");
        popup.setOrderInfo(amount, orderId);
        popup.show();
        return popup.getContentView();
    }

    @Test
    public void offlineAndBehalfPaymentAreOfferedOnlyWhenAsked() {
        View view = show(false, 120.0, "AO7005");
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
        view.findViewById(R.id.rl_daifu).performClick();
        assertEquals("发送支付链接", ((TextView) view.findViewById(R.id.tv_sure)).getText().toString());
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
        waitFor(() -> card.length() > 0);
        assertEquals("6222000000000001", card.getText().toString());
        assertEquals("城东托盘厂", ((TextView) view.findViewById(R.id.tv_store_name)).getText().toString());

        ShadowToast.reset();
        view.findViewById(R.id.tv_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals("recharge_state", event.getKey());
        assertFalse(popup.isShowing());
    }
}
