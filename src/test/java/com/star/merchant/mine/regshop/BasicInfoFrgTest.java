/*
 * Fills BasicInfoFrg's fields inside a bare FragmentActivity and calls saveBasicInfo. What it
 * posts on the default EventBus is caught by the Step subscriber. A valid form must post a
 * KeyValue keyed "reg2". Its map splits the slash-separated address into province, city and area,
 * and carries the industry label's tag rather than its text. A phone number that is too short must
 * post nothing.
 */
package com.star.merchant.mine.regshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prisalin.agentapp.R;
import com.star.merchant.mine.KeyValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

/** 开店第二步：商铺地址拆成省、市、区，行业交的是编号 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BasicInfoFrgTest {

    public static class Step {
        KeyValue posted;

        @Subscribe
        public void on(KeyValue keyValue) {
            posted = keyValue;
        }
    }

    private final Step step = new Step();
    private BasicInfoFrg fragment;

    @Before
    public void show() {
        EventBus.getDefault().register(step);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new BasicInfoFrg();
        // commitNow attaches the fragment synchronously, so getView() is non-null for the set
        // calls below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        set(R.id.storeName_et, "星球托盘");
        set(R.id.detail_address_et, "中山路 1 号");
        set(R.id.scope_et, "托盘租赁");
        set(R.id.contacts_et, "王五");
        set(R.id.bank_et, "工商银行");
        set(R.id.bankAccount_et, "6222000011112222");
        TextView label = fragment.getView().findViewById(R.id.labelLv1_et);
        label.setText("物流运输");
        // The tag "2" is the number the form must send; the text is only the label the user sees.
        label.setTag("2");
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(step);
    }

    private void set(int id, String text) {
        ((TextView) fragment.getView().findViewById(id)).setText(text);
    }

    @Test
    public void addressIsSplitIntoProvinceCityArea() {
        set(R.id.phone_et, "13900000001");
        set(R.id.address_et, "江苏省/南京市/玄武区");
        fragment.saveBasicInfo();
        // Drains the main looper so anything saveBasicInfo scheduled there has run before the
        // check.
        ShadowLooper.idleMainLooper();
        assertEquals("reg2", step.posted.key);
        Map<?, ?> form = (Map<?, ?>) step.posted.value;
        assertEquals("江苏省", form.get("province"));
        assertEquals("南京市", form.get("city"));
        assertEquals("玄武区", form.get("area"));
        // The value comes from the tag set in show, not from the label's text.
        assertEquals("2", form.get("labelLv1"));
    }

    @Test
    public void aWrongPhoneStopsTheStep() {
        set(R.id.phone_et, "1390000");
        set(R.id.address_et, "江苏省/南京市/玄武区");
        fragment.saveBasicInfo();
        ShadowLooper.idleMainLooper();
        // Seven digits are not accepted, so the step ends without posting.
        assertNull(step.posted);
    }
}
