package com.star.merchant.home.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.prisalin.agentapp.R;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.login.MerchantSession;
import com.star.merchant.login.net.StarUserInfo;
import com.star.merchant.order.activity.EvaluateServiceActivity;
import com.star.merchant.order.net.MyOrderResp;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A service's evaluations, as customers wrote them (the stand-in backend's seed) or as a merchant rates an order. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EvaluateListActivityTest {
    @Before
    public void startBackend() throws Exception {
        // startForPrograms also returns the server, which the last test uses to reset its data.
        StandInServer.startForPrograms();
    }

    private static RecyclerView open(String serviceId) throws InterruptedException {
        Intent intent = new Intent().putExtra("serviceId", serviceId);
        Activity screen = Robolectric.buildActivity(EvaluateListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_evaluate_list);
        // A fixed 120 rounds of 25 ms, about 3 seconds, with no early exit, so the background
        // request can answer and its callback can run on the main looper.
        for (int i = 0; i < 120; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Laid out by hand at 1080×1920 so that getChildAt returns bound rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void listsTheServicesEvaluationsAndHidesAnEmptyText() throws Exception {
        StarUserInfo user = new StarUserInfo();
        user.setUser_id("30001");
        // A token the backend does not accept; the assertion expects an empty list instead of the
        // seeded evaluations.
        user.setToken("not-signed-in");
        UserPrefs.getInstance().saveStarUserInfo(user);
        assertEquals("a stale token gets nothing", 0, open("2001").getAdapter().getItemCount());

        UserPrefs.getInstance().saveStarUserInfo(MerchantSession.login("13900000001", "abc12345"));
        RecyclerView list = open("2001");
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("李先生", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("搬运及时，托盘完好", ((TextView) first.findViewById(R.id.tv_evaluate_content)).getText().toString());
        // The second seeded evaluation has no text, so its content view is hidden rather than
        // shown empty.
        assertEquals(View.GONE, second.findViewById(R.id.tv_evaluate_content).getVisibility());

        assertEquals("another service has none", 0, open("9999").getAdapter().getItemCount());
    }

    @Test
    public void anOrderRatedIsListedUnderItsServiceWithTheRatersName() throws Exception {
        UserPrefs.getInstance().saveStarUserInfo(MerchantSession.login("13900000001", "abc12345"));
        // Only the fields the rating screen reads: an order, a store and one service line for
        // 2002.
        MyOrderResp.DataBean.ListBean order = new Gson().fromJson("{\"order_id\":\"SO8101\",\"store_id\":\"S101\",\"serviceList\":"
                + "[{\"service_id\":\"2002\",\"service_name\":\"塑料托盘维修\",\"count\":1}]}", MyOrderResp.DataBean.ListBean.class);
        EvaluateServiceActivity screen = Robolectric.buildActivity(EvaluateServiceActivity.class, new Intent().putExtra("listBean", order)).setup().get();
        RecyclerView services = screen.findViewById(R.id.rv_service);
        services.measure(0, 0);
        services.layout(0, 0, 1080, 1920);
        ((TextView) services.getChildAt(0).findViewById(R.id.et_content)).setText("修得很快");
        ImageItem picture = new ImageItem();
        // Creates an actual file for the path that the picked item carries.
        picture.path = File.createTempFile("rated", ".png").getPath();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(picture);
        screen.onActivityResult(0, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked)); // the picker's answer
        screen.findViewById(R.id.tv_right).performClick();
        // Waits up to 200 rounds of 25 ms for the success toast, so the rating is stored before
        // the list is opened.
        for (int i = 0; i < 200 && !"评价成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        RecyclerView list = open("2002");
        assertEquals(1, list.getAdapter().getItemCount());
        // The new entry shows the rater's name and the text typed above.
        assertEquals("示例商家", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("修得很快", ((TextView) list.getChildAt(0).findViewById(R.id.tv_evaluate_content)).getText().toString());
        // Resets the backend's data so that the rating added here does not appear in other tests.
        StandInServer.startForPrograms().reset();
    }
}
