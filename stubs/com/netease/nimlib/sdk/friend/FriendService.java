// Stands in for the NetEase NIM SDK's friend service (see NIMClient): friendships of the account
// logged in, kept in the local store. A verify request becomes a system message to the other account,
// who accepts or declines it.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FriendService {

    public Friend getFriendByAccount(String account) {
        String me = NimStore.getAccount();
        return me == null ? null : NimStore.friendsOf(me).get(account);
    }

    public boolean isMyFriend(String account) {
        return getFriendByAccount(account) != null;
    }

    public List<Friend> getFriends() {
        String me = NimStore.getAccount();
        return me == null ? new ArrayList<>() : new ArrayList<>(NimStore.friendsOf(me).values());
    }

    public InvocationFuture<Void> addFriend(AddFriendData data) {
        String me = NimStore.getAccount();
        if (me == null) {
            return InvocationFuture.failed(ResponseCode.RES_EUNAUTHORIZED);
        }
        if (data.getAccount() == null || data.getAccount().equals(me)) {
            return InvocationFuture.failed(ResponseCode.RES_EPARAM);
        }
        if (data.getVerifyType() == VerifyType.DIRECT_ADD) {
            NimStore.befriend(me, data.getAccount());
        } else {
            NimStore.addSystemMessage(new SystemMessage(me, data.getAccount(), data.getMsg()));
        }
        return InvocationFuture.success(null);
    }

    /** The answer of the account logged in to a friend request from another account. */
    public InvocationFuture<Void> ackAddFriendRequest(String account, boolean agree) {
        String me = NimStore.getAccount();
        if (me == null) {
            return InvocationFuture.failed(ResponseCode.RES_EUNAUTHORIZED);
        }
        // Unlike the NIM SDK, which leaves the request's status to the app, this marks each
        // pending request from that account answered and read.
        for (SystemMessage message : NimStore.systemMessagesOf(me)) {
            if (message.getFromAccount().equals(account) && message.getAccepted() == null) {
                message.setAccepted(agree);
                message.setUnread(false);
            }
        }
        if (agree) {
            NimStore.befriend(me, account);
        }
        return InvocationFuture.success(null);
    }

    public InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> fields) {
        Friend friend = getFriendByAccount(account);
        if (friend == null) {
            return InvocationFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        // Only the alias is applied; the NIM SDK also updates the extension field.
        Object alias = fields.get(FriendFieldEnum.ALIAS);
        if (alias != null) {
            friend.setAlias(alias.toString());
        }
        return InvocationFuture.success(null);
    }
}
