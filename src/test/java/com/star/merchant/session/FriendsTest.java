/*
 * Covers the contact features: lookup by phone number, the business card in its stranger, friend
 * and own-card states, the friend request and its acceptance, the alias screen and the address
 * book. Before each test the signed-in merchant is saved straight into UserPrefs. The chat side
 * switches accounts with NimStore.setAccountForLogin, so one test can act as both the requester
 * and the accepter. Screens are built with Robolectric and driven through their views. Results are
 * read from toasts, started intents and view text.
 */
package com.star.merchant.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.prisalin.agentapp.R;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.login.MerchantSession;
import com.star.merchant.login.net.StarUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** 名片：加好友、验证、备注名；通讯录；按手机号查找 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FriendsTest {

    @Before
    public void signIn() {
        // The user is saved directly rather than through a login, so only the test that needs the
        // server starts it.
        StarUserInfo user = new StarUserInfo();
        user.setUser_id("7");
        user.setPhone("13900000001");
        UserPrefs.getInstance().saveStarUserInfo(user);
    }

    /**
     * Builds the card screen from the extras it reads: accid, userName (set to the accid itself)
     * and phone. It then runs the screen up to resumed.
     */
    private static BusinessCardActivity card(String accid, String phone) {
        Intent intent = new Intent().putExtra("accid", accid).putExtra("userName", accid).putExtra("phone", phone);
        return Robolectric.buildActivity(BusinessCardActivity.class, intent).setup().get();
    }

    /** A finger on the title bar's word: the tap goes to the first clickable view under it. */
    private static void tapWord(Activity screen, String word) {
        // Acts like a finger on a label, for buttons that are found only by their text.
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any text that contains the word, ignoring case, so only views
        // whose whole text equals the word are kept.
        found.removeIf(v -> !word.contentEquals(((TextView) v).getText()));
        // If nothing matches, get(0) throws IndexOutOfBoundsException.
        View v = found.get(0);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void contactIsFoundByKnownPhoneOnly() throws Exception {
        // Only this test needs the server, for the phone lookup.
        StandInServer.startForPrograms();
        SearchIMContactActivity search = Robolectric.buildActivity(SearchIMContactActivity.class).setup().get();
        EditText phone = search.findViewById(R.id.et_phone);
        phone.setText("13900000009");
        tapWord(search, "查找");
        // The lookup answers asynchronously; an unknown number ends in a toast, not in a new
        // screen.
        MerchantSession.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该用户不存在", ShadowToast.getTextOfLatestToast());

        phone.setText("13900000002");
        tapWord(search, "查找");
        // A known number starts the card screen instead. Its intent is taken from the shadow and
        // used to build that screen.
        MerchantSession.await(() -> shadowOf(search).peekNextStartedActivity() != null);
        BusinessCardActivity card = Robolectric.buildActivity(BusinessCardActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals("城东托盘厂", ((TextView) card.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("13900000002", ((TextView) card.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void strangerIsAskedThenBecomesFriendWithAlias() {
        // alice is the chat account here. bob is not her friend yet, so the card offers adding him
        // and hides the remark row.
        NimStore.setAccountForLogin("alice");
        BusinessCardActivity stranger = card("bob", "13900000002");
        TextView action = stranger.findViewById(R.id.tv_send_msg);
        assertEquals("添加好友", action.getText().toString());
        assertEquals(View.GONE, stranger.findViewById(R.id.rl_add_remark).getVisibility());
        action.performClick();
        // Runs the posted work of the request so that its success toast is shown.
        ShadowLooper.idleMainLooper();
        assertEquals("请求成功", ShadowToast.getTextOfLatestToast());
        // Sending a request alone does not make them friends.
        assertFalse(NIMClient.getService(FriendService.class).isMyFriend("bob"));

        // bob 在通讯录的验证消息里同意
        NimStore.setAccountForLogin("bob");
        // As bob, the friend request shows up as exactly one unread system message before he
        // accepts it.
        assertEquals(1, NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock());
        NIMClient.getService(FriendService.class).ackAddFriendRequest("alice", true);

        NimStore.setAccountForLogin("alice");
        ChangeAliasActivity aliasScreen = Robolectric.buildActivity(ChangeAliasActivity.class,
                new Intent().putExtra("accid", "bob")).setup().get();
        // Saving with an empty alias is refused with a toast, and the screen stays open.
        tapWord(aliasScreen, "保存");
        assertEquals("请输入备注名", ShadowToast.getTextOfLatestToast());
        ((EditText) aliasScreen.findViewById(R.id.et_alias)).setText("老王");
        tapWord(aliasScreen, "保存");
        // The save completes on the main looper; after that the screen is finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(aliasScreen.isFinishing());

        BusinessCardActivity friend = card("bob", "13900000002");
        // Now they are friends: the action becomes send message, the alias shows as the name and
        // the remark row appears.
        assertEquals("发送消息", ((TextView) friend.findViewById(R.id.tv_send_msg)).getText().toString());
        assertEquals("老王", ((TextView) friend.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, friend.findViewById(R.id.rl_add_remark).getVisibility());

        StarAddressBookActivity book = Robolectric.buildActivity(StarAddressBookActivity.class).setup().get();
        // The first row of the friend list shows bob by his alias, since he is alice's only
        // friend.
        TextView first = ((View) ((android.view.ViewGroup) book.findViewById(R.id.ll_friends)).getChildAt(0)).findViewById(R.id.tv_name);
        assertEquals("老王", first.getText().toString());
    }

    @Test
    public void ownCardOffersNoMessageOrRemark() {
        NimStore.setAccountForLogin("alice");
        // On one's own card, neither the message or add action nor the remark row is shown.
        BusinessCardActivity own = card("alice", "13900000001");
        assertEquals(View.GONE, own.findViewById(R.id.tv_send_msg).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.rl_add_remark).getVisibility());
    }
}
