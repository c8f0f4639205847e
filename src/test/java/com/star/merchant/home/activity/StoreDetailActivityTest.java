package com.star.merchant.home.activity;

import static com.star.merchant.login.MerchantSession.await;
import static com.star.merchant.login.MerchantSession.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp.R;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.manager.SPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 店铺页：每个服务的购物车按钮打开同一个规格弹窗，显示的是这个服务的规格 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StoreDetailActivityTest {

    /**
     * Measures at an exact width of 1080 pixels and a height of at most 1920, then lays out. This
     * makes a RecyclerView create its rows, so getChildAt can reach them; an unmeasured list has
     * no children.
     */
    private static View layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        return v;
    }

    /**
     * Taps the cart icon of the given row and waits until the latest showing popup carries the
     * expected service name. Checking the name, and not just that a popup shows, matters because
     * the earlier popup may still be the latest one.
     */
    private static View openCategories(RecyclerView services, int row, String name) throws InterruptedException {
        layOut(services);
        services.getChildAt(row).findViewById(R.id.iv_add_car).performClick();
        await(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && name.contentEquals(((TextView) p.getContentView().findViewById(R.id.tv_service_name)).getText());
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void theNextServiceWithoutCategoriesShowsNoneOfThePreviousOnesAndGoesToTheCart() throws Exception {
        StandInServer.startForPrograms();
        signIn("13900000001", "abc12345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class).putExtra("store_id", "S101");
        StoreDetailActivity store = Robolectric.buildActivity(StoreDetailActivity.class, intent).setup().get();
        // Store S101 should list two services. await gives up quietly after 200 tries of 25 ms,
        // about five seconds, so a short list only shows up as a failure further on.
        await(() -> {
            RecyclerView rv = store.findViewById(R.id.rv_store_info);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2;
        });
        RecyclerView services = store.findViewById(R.id.rv_store_info);

        View first = openCategories(services, 0, "木托盘上门回收");
        RecyclerView chips = layOut(first).findViewById(R.id.rv_service_category);
        // Picks the first service's second chip, the 1200x800 one, so that a selection carried
        // over would be visible on the next service.
        chips.getChildAt(1).findViewById(R.id.tv_category).performClick(); // 1200x800
        first.findViewById(R.id.iv_close).performClick();

        View second = openCategories(services, 1, "塑料托盘维修");
        // The second service's own price and an empty chip list show that nothing from the first
        // service stayed in the popup.
        assertEquals("30", ((TextView) second.findViewById(R.id.tv_service_price)).getText().toString());
        assertEquals(0, ((RecyclerView) second.findViewById(R.id.rv_service_category)).getAdapter().getItemCount());
        // Confirming with no category to choose must still add to the cart, as the success toast
        // shows.
        second.findViewById(R.id.tv_sure).performClick();
        await(() -> "添加购物车成功～".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("添加购物车成功～", ShadowToast.getTextOfLatestToast());
        // Both stores are cleared because signIn saved the user in each, and a later test may run
        // under another Application.
        UserPrefs.getInstance().clearStarUserInfo();
        SPManager.getInstance().clearStarUser();
    }

    /** 店铺资料回来之前就关了页面：回来的资料不再往已销毁的页面上填，也不崩 */
    @Test
    public void aStoreThatArrivesAfterTheScreenClosedIsNotBound() throws Exception {
        StandInServer.startForPrograms();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class).putExtra("store_id", "S101");
        // Only create runs, not setup, so the page is never resumed while the store request is
        // still in flight.
        ActivityController<StoreDetailActivity> screen = Robolectric.buildActivity(StoreDetailActivity.class, intent).create();
        Thread.sleep(500); // the reply is posted to the main thread meanwhile, and runs once it idles
        StoreDetailActivity store = screen.destroy().get();
        // Idling after destroy delivers the late reply to the destroyed page. An empty company
        // name shows the reply was not bound, and reaching the assertion shows nothing threw.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) store.findViewById(R.id.tv_company_name)).getText().toString());
    }
}
