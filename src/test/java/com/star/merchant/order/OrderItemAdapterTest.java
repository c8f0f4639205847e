/*
 * Binds OrderItemAdapter rows directly, with no RecyclerView, to check store grouping, the
 * quantity buttons and line totals. item builds a ServiceItem whose price and count are strings.
 * bound makes and binds a fresh holder for one position, so every call reflects the adapter's
 * current data. The change listener is used to record each quantity the adapter reports.
 */
package com.star.merchant.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp.R;
import com.star.merchant.order.adapter.OrderItemAdapter;
import com.star.merchant.order.net.ServiceItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The lines of the order form: grouped by store, one to any number of pieces each, priced as they change. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrderItemAdapterTest {

    private static ServiceItem item(String store, String storeName, String price, String count) {
        ServiceItem s = new ServiceItem();
        s.setStore_id(store);
        s.setStore_name(storeName);
        // The service name is derived from the store id, so lines of one store share a name.
        s.setService_name("服务" + store);
        s.setService_price(price);
        s.setCount(count);
        return s;
    }

    /**
     * Each call returns a separate view. Binding the same position twice gives two independent
     * rows.
     */
    private static View bound(OrderItemAdapter adapter, FrameLayout parent, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void theStoreNameHeadsEachStoreAndAGapEndsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderItemAdapter adapter = new OrderItemAdapter(activity, LayoutInflater.from(activity));
        adapter.updateItems(Arrays.asList(item("S1", "甲店", "10", "1"), item("S1", "甲店", "20", "1"), item("S2", "乙店", "5", "3")));
        FrameLayout parent = new FrameLayout(activity);
        int[][] expected = {{View.VISIBLE, View.GONE}, {View.GONE, View.VISIBLE}, {View.VISIBLE, View.VISIBLE}};
        for (int i = 0; i < 3; i++) {
            View line = bound(adapter, parent, i);
            assertEquals("store name of line " + i, expected[i][0], line.findViewById(R.id.tv_company).getVisibility());
            assertEquals("gap after line " + i, expected[i][1], line.findViewById(R.id.view_bottom).getVisibility());
        }
        assertEquals("乙店", text(bound(adapter, parent, 2), R.id.tv_company));
        // 5 × 3 pieces gives 15, shown with one decimal after ¥.
        assertEquals("¥15.0", text(bound(adapter, parent, 2), R.id.total_count));
    }

    @Test
    public void piecesGoDownToOneAndTheTotalFollows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderItemAdapter adapter = new OrderItemAdapter(activity, LayoutInflater.from(activity));
        adapter.updateItems(new ArrayList<>(Arrays.asList(item("S1", "甲店", "12.5", "1"))));
        List<Integer> changes = new ArrayList<>();
        adapter.setOnOrderChangeListener((position, quantity, billTypeId, serviceDate, remark) -> changes.add(quantity));
        View line = bound(adapter, new FrameLayout(activity), 0);

        // At one piece the decrement is refused: a toast shows, the count stays at 1, and the
        // listener is not called.
        line.findViewById(R.id.tv_service_del).performClick();
        assertEquals("已是最小购买数量～", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(line, R.id.tv_service_count));
        assertEquals(0, changes.size());

        line.findViewById(R.id.tv_service_add).performClick();
        line.findViewById(R.id.tv_service_add).performClick();
        // The count goes 1 → 2 → 3 → 2. Each accepted change reports its new quantity, giving [2,
        // 3, 2]. The total is 12.5 × 2 = 25.0.
        line.findViewById(R.id.tv_service_del).performClick();
        assertEquals("2", text(line, R.id.tv_service_count));
        assertEquals("共2件，合计", text(line, R.id.service_count));
        assertEquals("¥25.0", text(line, R.id.total_count));
        assertEquals(Arrays.asList(2, 3, 2), changes);
    }

    @Test
    public void aPriceWithCentsTimesThePiecesIsShownAsMoney() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderItemAdapter adapter = new OrderItemAdapter(activity, LayoutInflater.from(activity));
        adapter.updateItems(Arrays.asList(item("S1", "甲店", "19.9", "3")));
        // A plain double product of 19.9 and 3 is 59.699999999999996. Expecting ¥59.7 means the
        // shown total must be rounded or computed exactly.
        assertEquals("¥59.7", text(bound(adapter, new FrameLayout(activity), 0), R.id.total_count));
    }
}
