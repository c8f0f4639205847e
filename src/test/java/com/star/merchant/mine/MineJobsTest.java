package com.star.merchant.mine;

import static com.star.merchant.login.MerchantSession.await;
import static com.star.merchant.login.MerchantSession.login;
import static com.star.merchant.login.MerchantSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prisalin.agentapp.R;
import com.prisalin.backend.StandInServer;
import com.star.merchant.cashout.ApplyCashOutActivity;
import com.star.merchant.cashout.adapter.OrderListAdapter;
import com.star.merchant.cashout.net.MyCashOrderResp;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.login.net.StarUserInfo;
import com.star.merchant.main.StarHomeActivity;
import com.star.merchant.session.BusinessCardActivity;
import com.star.merchant.session.SearchIMContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 修改密码、查找好友、提现、编辑店铺：经程序自己的网络类，由替身后台应答 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MineJobsTest {

    @Before
    public void startBackend() throws Exception {
        StandInServer.startForPrograms();
    }

    /**
     * Posts phone and pwd under login/, the same form for registering and for logging in, and
     * returns the JSON reply as it is.
     */
    private static JsonObject account(String path, String phone, String pwd) throws InterruptedException {
        return post("login/" + path, "phone", phone, "pwd", pwd);
    }

    /**
     * Saves the logged-in user into UserPrefs alone, unlike MerchantSession.signIn, which also
     * saves into SPManager.
     */
    private static void signIn(String phone, String pwd) throws InterruptedException {
        UserPrefs.getInstance().saveStarUserInfo(login(phone, pwd));
    }

    /**
     * Types the old password and the new one twice, then taps change. It does not wait, so when a
     * request is made the caller awaits the toast it produces.
     */
    private static void fill(ChangePwActivity screen, String old, String pw, String again) {
        ((EditText) screen.findViewById(R.id.et_old_pw)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_pw)).setText(pw);
        ((EditText) screen.findViewById(R.id.et_new_pw_again)).setText(again);
        screen.findViewById(R.id.tv_change).performClick();
    }

    @Test
    public void passwordChangesOnlyWithTheOldOneAndTwoEqualNewOnes() throws Exception {
        // A freshly registered phone keeps the password change away from accounts that other tests
        // sign in with.
        account("businessReg.do", "13900000077", "abc12345");
        signIn("13900000077", "abc12345");
        ChangePwActivity screen = Robolectric.buildActivity(ChangePwActivity.class).setup().get();
        // The mismatched new passwords are caught before anything is sent, which is why the toast
        // is checked with no wait.
        fill(screen, "abc12345", "new12345", "new54321");
        assertEquals("两次输入的新密码请保持一致！", ShadowToast.getTextOfLatestToast());
        fill(screen, "wrong000", "new12345", "new12345");
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        fill(screen, "abc12345", "new12345", "new12345");
        // A successful change finishes the screen, so the test waits on isFinishing and then reads
        // the toast.
        await(screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("10001", account("businessLogin.do", "13900000077", "new12345").get("status").getAsString());
    }

    @Test
    public void aShopEditSurvivesTheScreenComingBackFromThePhotoPicker() throws Exception {
        signIn("13900000004", "abc12345");
        ActivityController<ShopInfoAty> shop = Robolectric.buildActivity(ShopInfoAty.class).setup();
        TextView phone = shop.get().findViewById(R.id.phone_et), contacts = shop.get().findViewById(R.id.contacts_et);
        // The shop's stored phone reaching the form shows the shop data has loaded.
        await(() -> "021-50001234".equals(phone.getText().toString()));
        // After right_ll is tapped and a contact is typed, the pause and resume play the part of a
        // trip to the photo picker. The typed name must survive, not be overwritten by a reload on
        // resume.
        shop.get().findViewById(R.id.right_ll).performClick();
        contacts.setText("赵六");
        shop.pause().resume();
        assertEquals("赵六", contacts.getText().toString());
    }

    @Test
    public void aShopCreatedWhileAwayIsWhatTheMineTabOpensOnReturn() throws Exception {
        // A fresh phone starts with no shop, so the tab first shows the create label.
        account("businessReg.do", "13900000078", "abc12345");
        StarUserInfo me = login("13900000078", "abc12345");
        UserPrefs.getInstance().saveStarUserInfo(me);
        ActivityController<StarHomeActivity> home = Robolectric.buildActivity(StarHomeActivity.class).setup();
        home.get().findViewById(R.id.rb_mine).performClick();
        TextView shop = home.get().findViewById(R.id.tv_create_shop);
        await(() -> "创建店铺".contentEquals(shop.getText()));
        home.pause(); // 创建店铺 opens the shop type and the three-step form over the home screen
        post("store/createStoreBs", "user_id", me.getUser_id(), "token", me.getToken(), "storeName", "新托盘店");
        // On resume the tab has to ask again. checkUserStore.do returns store_name, which then
        // replaces the create label.
        home.resume();
        await(() -> "新托盘店".contentEquals(shop.getText()));
        // Once the merchant has a shop, the entry opens ShopInfoAty instead of the creation flow.
        home.get().findViewById(R.id.rl_create_shop).performClick();
        assertEquals(ShopInfoAty.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchingAPhoneOpensItsCardOrSaysWhy() throws Exception {
        signIn("13900000001", "abc12345");
        SearchIMContactActivity search = Robolectric.buildActivity(SearchIMContactActivity.class).setup().get();
        EditText phone = search.findViewById(R.id.et_phone);
        phone.setText("1390000");
        // Seven digits fail the phone check locally, so the toast is already there with no wait.
        search.rightButton.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13911112222");
        search.rightButton.performClick();
        await(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该用户不存在", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000001");
        search.rightButton.performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can take it
        // on the next line.
        await(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent card = shadowOf(search).getNextStartedActivity();
        assertEquals(BusinessCardActivity.class.getName(), card.getComponent().getClassName());
        // The card carries the account's IM id and name, plus its phone, which is checked only by
        // its last four digits.
        assertEquals("m30001", card.getStringExtra("accid"));
        assertEquals("示例商家", card.getStringExtra("userName"));
        assertTrue(card.getStringExtra("phone").endsWith("0001"));
    }

    @Test
    public void cashOutShowsTheOrderMoneyAndTheArrivalAfterTheFeeToTheCent() throws Exception {
        signIn("13900000001", "abc12345"); // VIP grade 1: 2% fee
        // The intent has no component; buildActivity supplies the class itself.
        Intent intent = new Intent().putExtra("count", 1).putExtra("money", 120.0).putExtra("order_id", "SO8003");
        ApplyCashOutActivity screen = Robolectric.buildActivity(ApplyCashOutActivity.class, intent).setup().get();
        assertEquals("120.0", ((TextView) screen.findViewById(R.id.tv_money)).getText().toString());
        // 120.0 less the 2% fee is 120 × 0.98 = 117.6, shown with the 元 suffix.
        assertEquals("117.6元", ((TextView) screen.findViewById(R.id.tv_daozhang_weixin)).getText().toString());
    }

    @Test
    public void aCashOutRowReusedForAnOrderWithoutServicesCashesOutThatOrder() {
        // A plain Activity hosts the adapter so that the intents it starts can be read from the
        // activity's shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderListAdapter adapter = new OrderListAdapter(activity, LayoutInflater.from(activity), 1);
        adapter.appendData(GsonUtils.fromJson("{\"orderList\":[{\"order_id\":\"SO1\",\"phone\":\"13700000006\",\"money\":80.0,"
                + "\"serviceList\":[{\"count\":2}]},{\"order_id\":\"SO2\",\"phone\":\"13700000007\",\"money\":50.0,\"serviceList\":[]}]}",
                MyCashOrderResp.DataBean.class).getOrderList());
        // One holder is bound to order 0 (80.0, one service of count 2) and then to order 1 (50.0,
        // no services). This is row reuse, and anything kept from the first bind would show in the
        // phone or in the cash-out intent.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1); // the row scrolls off and comes back for the second order
        assertEquals("13700000007", ((TextView) row.itemView.findViewById(R.id.tv_store_name)).getText().toString());
        // tv_option3 starts the cash-out, whose intent must name SO2 and 50.0, the order bound
        // last.
        row.itemView.findViewById(R.id.tv_option3).performClick();
        Intent cashOut = shadowOf(activity).getNextStartedActivity();
        assertEquals("SO2", cashOut.getStringExtra("order_id"));
        assertEquals(50.0, cashOut.getDoubleExtra("money", 0), 0);
    }
}
