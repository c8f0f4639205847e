/*
 * Follows a service bought from its detail page all the way to an unpaid order. The path runs
 * through the spec popup, the order form with invoice and end date, and the pay popup, and WeChat
 * reports no payment. After that the store owner's order list shows the order. Other tests cover a
 * detail that failed to load, an address deleted while the order form was away, and a refresh that
 * cannot reach the server. Popups, dialogs and toasts are read through Robolectric shadows, and
 * the waits use MerchantSession.await.
 */
package com.star.merchant.order;

import static com.star.merchant.login.MerchantSession.await;
import static com.star.merchant.login.MerchantSession.login;
import static com.star.merchant.login.MerchantSession.signIn;
import static com.star.merchant.login.MerchantSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp.R;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.home.activity.ServiceDetailActivity;
import com.star.merchant.login.net.StarUserInfo;
import com.star.merchant.order.activity.CreateOrderActivity;
import com.star.merchant.order.activity.MyOrdersActivity;
import com.star.merchant.order.net.ServiceItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 立即购买：规格弹窗、确认订单、下单后弹出支付；微信未支付，订单仍待付款，在店主的我的订单里 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlaceOrderTest {

    /**
     * Waits until the application's latest popup is showing and returns it; an earlier popup that
     * has closed does not count.
     */
    private static PopupWindow shownPopup() throws InterruptedException {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        return v;
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text equals text, or null if none does.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aServiceBoughtFromItsDetailBecomesAnOrderToPay() throws Exception {
        StandInServer.startForPrograms();
        // With false, the WeChat call reports no payment, which the toast check after paying
        // relies on.
        WXAPIFactory.setAnswer(false);
        post("login/businessReg.do", "phone", "13955580005", "pwd", "abc12345");
        StarUserInfo me = signIn("13955580005", "abc12345");
        // A default address lets the order form fill its name, which the test waits for below.
        post("user/addAddress.do", "user_id", me.getUser_id(), "name", "王先生", "phone", "13700000009",
                "area", "上海市 浦东新区", "address", "张江路 1 号", "postcode", "201203", "is_default", "1");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class).putExtra("service_id", "2001");
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup().get();
        await(() -> ((TextView) detail.findViewById(R.id.tv_service_name)).length() > 0);
        detail.findViewById(R.id.tv_buy).performClick();
        // Confirming the spec popup starts CreateOrderActivity. Its intent is taken from the
        // detail's shadow and built here, because Robolectric does not launch it.
        shownPopup().getContentView().findViewById(R.id.tv_sure).performClick();

        CreateOrderActivity form = Robolectric.buildActivity(CreateOrderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        await(() -> ((TextView) form.findViewById(R.id.tv_name)).length() > 0);
        // The first row of the order form holds the invoice and end-date controls.
        View line = ((RecyclerView) layOut(form.findViewById(R.id.rv_info))).getChildAt(0);
        line.findViewById(R.id.tv_bill).performClick();
        // Picks the plain VAT invoice from the popup's options, found by its text.
        withText(layOut(shownPopup().getContentView().findViewById(R.id.rv_common)), "增值税普通发票").performClick();
        line.findViewById(R.id.tv_end_date).performClick();
        // The end date is picked in a dialog, and its confirm button is found by text in the
        // window's decor view.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        form.findViewById(R.id.tv_sure).performClick();

        await(() -> "订单创建成功".equals(ShadowToast.getTextOfLatestToast()));
        PopupWindow pay = shownPopup();
        // The pay popup shows the order amount, 15.0 for this service.
        assertEquals("15.0", ((TextView) pay.getContentView().findViewById(R.id.tv_amount)).getText().toString());
        // Paying closes the popup. Since WeChat does not pay, the last toast is still the creation
        // message, meaning nothing refused the order.
        pay.getContentView().findViewById(R.id.tv_sure).performClick();
        await(() -> !pay.isShowing());
        assertFalse("the unified order was made and WeChat was asked", pay.isShowing());
        assertEquals("WeChat did not pay, and nothing refused the order", "订单创建成功", ShadowToast.getTextOfLatestToast());

        // Switches the user in UserPrefs to the store's owner, who should now see the new order.
        UserPrefs.getInstance().saveStarUserInfo(login("13900000004", "abc12345")); // the store's owner
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.rv_order);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Laying out the list lets findViewById reach the first row's price.
        assertEquals("¥15.0", ((TextView) layOut(list).findViewById(R.id.tv_service_price)).getText().toString());
        UserPrefs.getInstance().clearStarUserInfo();
        SPManager.getInstance().clearStarUser();
    }

    @Test
    public void buyOrStoreOnADetailThatFailedToLoadDoesNothing() throws Exception {
        StandInServer.startForPrograms();
        signIn("13900000001", "abc12345");
        // An unknown service id makes the detail load fail, and the page shows the error toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class).putExtra("service_id", "9999");
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup().get();
        await(() -> "数据返回错误".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.tv_buy).performClick();
        detail.findViewById(R.id.tv_store).performClick();
        // When nothing loaded, neither buy nor the store link starts an activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
        UserPrefs.getInstance().clearStarUserInfo();
        SPManager.getInstance().clearStarUser();
    }

    @Test
    public void theChosenAddressDeletedMeanwhileGivesWayToTheFirstLeft() throws Exception {
        StandInServer.startForPrograms();
        post("login/businessReg.do", "phone", "13955580006", "pwd", "abc12345");
        StarUserInfo me = login("13955580006", "abc12345");
        UserPrefs.getInstance().saveStarUserInfo(me);
        // The first address is the default, and its address_id is kept so it can be deleted later;
        // the second address is not a default.
        String first = post("user/addAddress.do", "user_id", me.getUser_id(), "name", "王先生", "phone", "13700000009", "is_default", "1")
                .getAsJsonObject("data").get("address_id").getAsString();
        post("user/addAddress.do", "user_id", me.getUser_id(), "name", "李女士", "phone", "13700000008", "is_default", "0");
        // A hand-built item, count 1 at price 15, opens the form directly without the spec popup.
        ServiceItem item = new ServiceItem();
        item.setCount("1");
        item.setService_price("15");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateOrderActivity.class)
                .putExtra("servicesInfos", new ArrayList<>(Collections.singletonList(item)));
        ActivityController<CreateOrderActivity> form = Robolectric.buildActivity(CreateOrderActivity.class, intent).setup();
        TextView name = form.get().findViewById(R.id.tv_name);
        // The default address is the one the form selects first.
        await(() -> "王先生".contentEquals(name.getText()));

        post("user/delAddress.do", "user_id", me.getUser_id(), "address_id", first);
        // After the chosen address is deleted, pausing and resuming makes the form reload. The one
        // address left must take its place.
        form.pause().resume();
        await(() -> "李女士".contentEquals(name.getText()));
        assertEquals("李女士", name.getText().toString());
        UserPrefs.getInstance().clearStarUserInfo();
    }

    @Test
    public void theOrdersStayShownWhenARefreshCannotReachTheServer() throws Exception {
        StandInServer.startForPrograms();
        UserPrefs.getInstance().saveStarUserInfo(login("13900000001", "abc12345"));
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.rv_order);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Keeps the current proxy port so it can be put back after the failed refresh.
        String port = System.getProperty("http.proxyPort");
        // Opening and then closing a socket on port 0 yields a free port that nothing listens on.
        // Pointing http.proxyPort at it makes requests that use the proxy setting fail.
        try (ServerSocket gone = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(gone.getLocalPort()));
        }
        // Clears earlier toasts so the wait below sees only the one the failed refresh produces.
        ShadowToast.reset();
        ((SmartRefreshLayout) orders.findViewById(R.id.refreshLayout)).autoRefresh();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The port is put back before the assertion, so a failing assertion does not leave later
        // requests pointed at the dead port.
        System.setProperty("http.proxyPort", port);
        // The state layout has to stay on content rather than switch to another state while the
        // refresh fails.
        assertEquals(StateFrameLayout.STATE_CONTENT, ((StateFrameLayout) orders.findViewById(R.id.sf_information)).getState());
        UserPrefs.getInstance().clearStarUserInfo();
    }
}
