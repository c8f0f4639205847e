package com.star.merchant.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.prisalin.agentapp.R;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.login.net.StarUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** 名片：加好友、验证、备注名；通讯录 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FriendsTest {

    @Before
    public void signIn() {
        StarUserInfo user = new StarUserInfo();
        user.setUser_id("7");
        user.setPhone("13900000001");
        UserPrefs.getInstance().saveStarUserInfo(user);
    }

    private static BusinessCardActivity card(String accid, String phone) {
        Intent intent = new Intent().putExtra("accid", accid).putExtra("userName", accid).putExtra("phone", phone);
        return Robolectric.buildActivity(BusinessCardActivity.class, intent).setup().get();
    }

    @Test
    public void strangerIsAskedThenBecomesFriendWithAlias() {
        NimStore.setAccountForLogin("alice");
        BusinessCardActivity stranger = card("bob", "13900000002");
        TextView action = stranger.findViewById(R.id.tv_send_msg);
        assertEquals("添加好友", action.getText().toString());
        assertEquals(View.GONE, stranger.findViewById(R.id.rl_add_remark).getVisibility());
        action.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请求成功", ShadowToast.getTextOfLatestToast());
        assertFalse(NIMClient.getService(FriendService.class).isMyFriend("bob"));

        // bob 在通讯录的验证消息里同意
        NimStore.setAccountForLogin("bob");
        assertEquals(1, NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock());
        NIMClient.getService(FriendService.class).ackAddFriendRequest("alice", true);

        NimStore.setAccountForLogin("alice");
        ChangeAliasActivity aliasScreen = Robolectric.buildActivity(ChangeAliasActivity.class,
                new Intent().putExtra("accid", "bob")).setup().get();
        aliasScreen.rightButton.performClick();
        assertEquals("请输入备注名", ShadowToast.getTextOfLatestToast());
        ((EditText) aliasScreen.findViewById(R.id.et_alias)).setText("老王");
        aliasScreen.rightButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(aliasScreen.isFinishing());

        BusinessCardActivity friend = card("bob", "13900000002");
        assertEquals("发送消息", ((TextView) friend.findViewById(R.id.tv_send_msg)).getText().toString());
        assertEquals("老王", ((TextView) friend.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, friend.findViewById(R.id.rl_add_remark).getVisibility());

        StarAddressBookActivity book = Robolectric.buildActivity(StarAddressBookActivity.class).setup().get();
        TextView first = ((View) ((android.view.ViewGroup) book.findViewById(R.id.ll_friends)).getChildAt(0)).findViewById(R.id.tv_name);
        assertEquals("老王", first.getText().toString());
    }

    @Test
    public void ownCardOffersNoMessageOrRemark() {
        NimStore.setAccountForLogin("alice");
        BusinessCardActivity own = card("alice", "13900000001");
        assertEquals(View.GONE, own.findViewById(R.id.tv_send_msg).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.rl_add_remark).getVisibility());
    }
}
