/*
 * Checks the collection screen. A freshly registered merchant collects two services and a store
 * through their detail pages. MyCollectionActivity must then list the services on the first
 * ViewPager page and the store on the second, and a tap on a service row must open that service's
 * detail. collect drives one detail page at a time, and layOut gives lists a size so that their
 * rows exist.
 */
package com.star.merchant.mine;

import static com.star.merchant.login.MerchantSession.await;
import static com.star.merchant.login.MerchantSession.signIn;
import static com.star.merchant.login.MerchantSession.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisalin.agentapp.R;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.home.activity.ServiceDetailActivity;
import com.star.merchant.home.activity.StoreDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 收藏夹：在店铺、服务详情里收藏的，按所选的页签列出 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyCollectionTest {

    /**
     * Opens the detail screen with the id extra and waits for its name view to fill, so the
     * collect button acts on loaded data. It then taps the button and waits until its text or top
     * drawable changes, which marks the reply as handled.
     */
    private static void collect(Class<? extends Activity> screen, String extra, String id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, id);
        Activity detail = Robolectric.buildActivity(screen, intent).setup().get();
        // Store and service pages show their names in different views, chosen by the screen class.
        int nameId = screen == StoreDetailActivity.class ? R.id.tv_store_name : R.id.tv_service_name;
        await(() -> detail.findViewById(nameId) != null && ((TextView) detail.findViewById(nameId)).length() > 0);
        TextView button = detail.findViewById(R.id.tv_collect);
        String text = button.getText().toString();
        // Index 1 of getCompoundDrawables is the top drawable. It is kept by reference and later
        // compared by identity.
        Drawable icon = button.getCompoundDrawables()[1];
        button.performClick();
        await(() -> !text.contentEquals(button.getText()) || icon != button.getCompoundDrawables()[1]);
    }

    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /** The row that the list shows first, laid out as on a phone. */
    private static View firstRow(RecyclerView list) {
        layOut(list);
        return list.getChildAt(0);
    }

    @Test
    public void theCollectedServiceAndStoreAreListedUnderTheirTabs() throws Exception {
        StandInServer.startForPrograms();
        // A new phone makes the collection start empty.
        post("login/businessReg.do", "phone", "13955570004", "pwd", "abc12345");
        signIn("13955570004", "abc12345");
        // Service 2003 is collected before 2001, but the list shows 2003 second, so the newest
        // collection comes first.
        collect(ServiceDetailActivity.class, "service_id", "2003");
        collect(ServiceDetailActivity.class, "service_id", "2001");
        collect(StoreDetailActivity.class, "store_id", "S101");

        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        ViewPager pages = screen.findViewById(R.id.vp_my_order);
        // Measuring the pager creates its page views, which getChildAt then reads.
        layOut(pages);
        RecyclerView services = pages.getChildAt(0).findViewById(R.id.rv_store_info);
        await(() -> services.getAdapter().getItemCount() > 0);
        assertEquals(2, services.getAdapter().getItemCount());
        View row = firstRow(services);
        // Within a 1920-pixel height both rows get created, so the second row can be tapped.
        assertEquals("both rows are on the screen", 2, services.getChildCount());
        assertEquals("木托盘上门回收", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("浦东托盘回收站", ((TextView) row.findViewById(R.id.tv_store)).getText().toString());
        View name = services.getChildAt(1).findViewById(R.id.tv_name);
        while (!name.isClickable()) name = (View) name.getParent(); // a finger on the row's text
        name.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ServiceDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2003", opened.getStringExtra("service_id"));

        // Page 1 lists stores; it is read as the pager's second child.
        pages.setCurrentItem(1);
        RecyclerView stores = pages.getChildAt(1).findViewById(R.id.rv_store_info);
        await(() -> stores.getAdapter().getItemCount() > 0);
        assertEquals(1, stores.getAdapter().getItemCount());
        assertEquals("浦东托盘回收站", ((TextView) firstRow(stores).findViewById(R.id.tv_store_name)).getText().toString());
        // Both preference stores are cleared, because signIn saved the user in each.
        UserPrefs.getInstance().clearStarUserInfo();
        SPManager.getInstance().clearStarUser();
    }
}
