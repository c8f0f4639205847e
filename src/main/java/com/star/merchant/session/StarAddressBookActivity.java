package com.star.merchant.session;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;

import java.util.List;

/**
 * 通讯录：好友列表（有备注时显示备注），查找好友，验证消息
 */
public class StarAddressBookActivity extends BaseActivity {

    // 验证消息入口
    private View systemMessageLayout;
    // 未读验证消息数
    private TextView unreadText;
    // 好友列表
    private LinearLayout friendsLayout;
    // 没有好友时的提示
    private TextView emptyText;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_star_address_book);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle("通讯录");
        setRightText("添加");
        rightButton.setOnClickListener(view -> startActivity(new Intent(this, SearchIMContactActivity.class)));
    }

    @Override
    protected void initViews() {
        super.initViews();
        systemMessageLayout = findViewById(R.id.rl_system_message);
        unreadText = findViewById(R.id.tv_unread);
        friendsLayout = findViewById(R.id.ll_friends);
        emptyText = findViewById(R.id.tv_empty);
        systemMessageLayout.setOnClickListener(view -> startActivity(new Intent(this, StarSysMessageActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        int unread = NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock();
        unreadText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        unreadText.setText(String.valueOf(unread));
        showFriends();
    }

    // 好友列表，点击进入个人名片
    private void showFriends() {
        friendsLayout.removeAllViews();
        List<Friend> friends = NIMClient.getService(FriendService.class).getFriends();
        emptyText.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Friend friend : friends) {
            NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(friend.getAccount());
            View item = inflater.inflate(R.layout.item_address_book_friend, friendsLayout, false);
            TextView nameText = item.findViewById(R.id.tv_name);
            nameText.setText(StringUtils.isEmpty(friend.getAlias()) ? userInfo.getName() : friend.getAlias());
            item.setOnClickListener(view -> {
                Intent intent = new Intent(this, BusinessCardActivity.class);
                intent.putExtra("accid", friend.getAccount());
                intent.putExtra("headImage", userInfo.getAvatar());
                intent.putExtra("userName", userInfo.getName());
                intent.putExtra("phone", userInfo.getMobile());
                startActivity(intent);
            });
            friendsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
