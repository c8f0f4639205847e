/*
 * Checks that tapping rows in two lists selects them: a recharge package on RechargeXingbiActivity
 * and industries in a dialog of SaveTouTiaoActivity. Before each test a new phone is registered
 * and signed in, and the user is stored in UserPrefs; after each test it is cleared. row lays a
 * list out at phone size so its children exist, and tap climbs to the nearest clickable ancestor
 * as a real touch would. toastAfter resets toasts, so it returns only the toast caused by its
 * click.
 */
package com.star.merchant.mine;

import static com.star.merchant.login.MerchantSession.await;
import static com.star.merchant.login.MerchantSession.login;
import static com.star.merchant.login.MerchantSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp.R;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.login.net.StarUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 列表行可点选：星币充值套餐、头条的下游行业 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChoiceRowsTest {
    private StarUserInfo me;

    @Before
    public void signUp() throws Exception {
        StandInServer.startForPrograms();
        // The phone is 1395560 plus the last four digits of System.nanoTime, zero-padded:
        // 1234560042 gives 0042 and the phone 13955600042, eleven digits, so repeated runs seldom
        // reuse an account.
        String phone = "1395560" + String.format("%04d", (int) (System.nanoTime() % 10000));
        post("login/businessReg.do", "phone", phone, "pwd", "abc12345");
        me = login(phone, "abc12345");
        UserPrefs.getInstance().saveStarUserInfo(me);
    }

    @After
    public void signOut() {
        UserPrefs.getInstance().clearStarUserInfo();
    }

    /** The list laid out as on a phone; its row at the position. */
    private static View row(RecyclerView list, int position) {
        // The width is exactly 1080 and the height is at most 1920. Layout uses the measured
        // height, so only rows that fit become children, and position must be one of those rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildAt(position);
    }

    /** A finger on the view's text: the click goes to the view or its nearest clickable ancestor. */
    private static void tap(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // v is now the first clickable view from the start upward, or the topmost View ancestor if
        // none was clickable.
        v.performClick();
    }

    private static String toastAfter(View button) throws InterruptedException {
        // Earlier toasts are cleared, so a non-null text below can only come from this click.
        ShadowToast.reset();
        button.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aTappedPackageIsOrderedAndUnpaidLeavesTheCoins() throws Exception {
        RechargeXingbiActivity screen = Robolectric.buildActivity(RechargeXingbiActivity.class).setup().get();
        RecyclerView packages = screen.findViewById(R.id.rv_recharge);
        // The three packages are loaded from the backend, so this waits for them before any tap.
        await(() -> packages.getAdapter().getItemCount() == 3);
        String coins = ((TextView) screen.findViewById(R.id.tv_coin)).getText().toString();
        screen.findViewById(R.id.rl_zhifubao).performClick();
        // With a payment row chosen but no package, recharge is refused with a toast.
        assertEquals("请选择充值套餐", toastAfter(screen.findViewById(R.id.tv_recharge)));

        // The tap lands on the money text inside row 1 and is passed up to the clickable row that
        // selects the package.
        tap(row(packages, 1).findViewById(R.id.tv_option_money));
        assertEquals("取消支付", toastAfter(screen.findViewById(R.id.tv_recharge)));
        // Cancelling payment leaves the coin text unchanged, and the freshly registered account
        // still holds 0 coins on the backend.
        assertEquals(coins, ((TextView) screen.findViewById(R.id.tv_coin)).getText().toString());
        assertEquals(0, post("user/getCoinNum.do", "user_id", me.getUser_id(), "token", me.getToken()).getAsJsonObject("data").get("xingbi").getAsInt());
    }

    @Test
    public void twoIndustriesTappedInTheDialogGoWithTheHeadline() throws Exception {
        // The store is created first, so the screen can hide tv_create_store once it loads the
        // store.
        post("store/createStoreBs", "user_id", me.getUser_id(), "token", me.getToken(), "storeName", "示例托盘店");
        SaveTouTiaoActivity screen = Robolectric.buildActivity(SaveTouTiaoActivity.class).setup().get();
        await(() -> screen.findViewById(R.id.tv_create_store).getVisibility() == View.GONE);
        RecyclerView chosen = screen.findViewById(R.id.rv_service_category);
        // Row 0 of the chosen list is the add entry, and clicking it opens the industry dialog.
        row(chosen, 0).findViewById(R.id.tv_category).performClick(); // 添加行业
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's list has the id rv_upload_fail, found through the dialog and not the
        // activity.
        RecyclerView industries = ShadowDialog.getLatestDialog().findViewById(R.id.rv_upload_fail);
        assertEquals(4, industries.getAdapter().getItemCount());
        tap(row(industries, 0).findViewById(R.id.tv_label));
        tap(row(industries, 2).findViewById(R.id.tv_label));
        // Each tapped industry is added to the chosen list ahead of the add entry: 2 picked plus 1
        // add entry gives 3.
        assertEquals("two industries and 添加行业", 3, chosen.getAdapter().getItemCount());
        ImageView tick = row(industries, 2).findViewById(R.id.iv_tag);
        // Laying out row 2 again rebinds it, so the mark proves the chosen state is kept in the
        // data and not only in the old view.
        assertTrue("the chosen industry shows its mark", tick.isShown() && tick.getDrawable() != null);

        ((EditText) screen.findViewById(R.id.et_name)).setText("示例托盘店");
        ((EditText) screen.findViewById(R.id.et_content)).setText("木托盘上门回收，当天到");
        // The headline posts with the two industries, and the backend's success shows as a toast.
        assertEquals("上传成功", toastAfter(screen.findViewById(R.id.tv_sure)));
    }
}
