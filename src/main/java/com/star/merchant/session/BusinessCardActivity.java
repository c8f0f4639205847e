/*
 * Shows a contact's card from the account, avatar, name and phone passed in the launching intent,
 * then picks one of three modes. The card is read-only when the phone matches the logged-in
 * user's. For a friend it offers chat and a remark editor. For anyone else it offers a friend
 * request. The friend mode is chosen once in initViews. onResume re-reads the cached friend alias,
 * so a remark saved in ChangeAliasActivity shows up on return.
 */
package com.star.merchant.session;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;

import android.text.TextUtils;

/**
 * 个人名片界面
 */
public class BusinessCardActivity extends BaseActivity {

    // 头像
    private ImageView avatarView;
    // 发送消息、添加好友
    private TextView sendMessageButton;
    // 名称
    private TextView nameView;
    // 昵称
    private TextView nickNameView;
    // 电话
    private TextView phoneView;
    // 添加备注
    private RelativeLayout addRemarkLayout;
    // 别名
    private String alias;
    // 用户accid
    private String accid;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_business_card);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle("\u4e2a\u4eba\u540d\u7247");
    }

    /**
     * Runs after initViews has set accid, so the alias lookup has an account to use; it also runs
     * again each time the user returns from the alias editor.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A launch without an "accid" extra skips the lookup, leaving the name row and alias
        // untouched.
        if (!StringUtils.isEmpty(accid)) {
            // 从本地获取好友数据
            Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(accid);
            // A null friend means the account is not in the local friend list, so alias stays null
            // and the name row keeps its layout default.
            if (friend != null) {
                // 代表是好友
                alias = friend.getAlias();
                nameView.setText(alias);
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        avatarView = (ImageView) findView(R.id.iv_head);
        sendMessageButton = (TextView) findView(R.id.tv_send_msg);
        nameView = (TextView) findView(R.id.tv_name);
        nickNameView = (TextView) findView(R.id.tv_nick_name);
        phoneView = (TextView) findView(R.id.tv_phone);
        addRemarkLayout = (RelativeLayout) findView(R.id.rl_add_remark);

        // 值
        Intent intent = getIntent();
        // These four extra keys are the contract with SearchIMContactActivity and
        // SessionListFragment, which both fill them; renaming one here blanks that value on every
        // card.
        accid = intent.getStringExtra("accid");
        String headImage = intent.getStringExtra("headImage");
        String userName = intent.getStringExtra("userName");
        String phone = intent.getStringExtra("phone");


        nickNameView.setText(userName);
        // Both null and "" hide the phone row, so a card reached from a profile without a mobile
        // number shows no empty phone line.
        if (TextUtils.isEmpty(phone)) {
            phoneView.setVisibility(View.GONE);
        } else {
            phoneView.setVisibility(View.VISIBLE);
            phoneView.setText(phone);
        }

        ((RequestBuilder) Glide.with(this)
                .load(headImage)
                .error(R.drawable.nim_avatar_default))
                .into(avatarView);

        // The remark row is wired for every card but is only made visible in the friend branch
        // below.
        addRemarkLayout.setOnClickListener(view -> openAliasEditor(view));

        // 自己界面
        if (StringUtils.allSameNonEmpty(UserPrefs.getStarUserInfo().getPhone(), phone)) {
            // Own card: when the passed phone and the logged-in user's stored phone pass
            // StringUtils.allSameNonEmpty, there is neither a chat nor a remark option.
            sendMessageButton.setVisibility(View.GONE);
            addRemarkLayout.setVisibility(View.GONE);
        } else {
            // Friendship is checked only here, not in onResume, so after a request is accepted the
            // button keeps its add-friend mode until the screen is created again.
            boolean isMyFriend = NIMClient.getService(FriendService.class).isMyFriend(accid);
            sendMessageButton.setVisibility(View.VISIBLE);
            if (isMyFriend) {
                sendMessageButton.setText("\u53d1\u9001\u6d88\u606f");
                sendMessageButton.setOnClickListener(view -> startP2pChat(view));
                addRemarkLayout.setVisibility(View.VISIBLE);
            } else {
                sendMessageButton.setText("\u6dfb\u52a0\u597d\u53cb");
                sendMessageButton.setOnClickListener(view -> addFriend(view));
                addRemarkLayout.setVisibility(View.GONE);
            }
        }

    }

    // 修改别名
    private void openAliasEditor(View view) {
        // alias is null unless onResume found a friend entry; ChangeAliasActivity then starts with
        // an empty input.
        Intent intent = new Intent(this, ChangeAliasActivity.class);
        intent.putExtra("alias", alias);
        intent.putExtra("accid", accid);
        startActivity(intent);
    }

    // 发送单聊消息
    private void startP2pChat(View view) {
        // Opens a one-to-one chat with the carded account through the NimUIKit session screen.
        NimUIKit.startP2PSession(this, accid);
    }

    // 添加好友
    private void addFriend(View view) {
        // VERIFY_REQUEST sends a request the other user must accept, so onSuccess only means it
        // was sent, not that the two are now friends.
        VerifyType verifyType = VerifyType.VERIFY_REQUEST; // 发送好友验证请求
        AddFriendData data = new AddFriendData(accid, verifyType, "\u8dea\u6c42\u901a\u8fc7\u597d\u53cb\u8bf7\u6c42");
        NIMClient.getService(FriendService.class).addFriend(data).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ToastUtils.showToast("\u8bf7\u6c42\u6210\u529f");
            }

            @Override
            public void onFailed(int code) {
                // 失败
            }

            @Override
            public void onException(Throwable exception) {
                // 错误
            }
        });
    }

}
