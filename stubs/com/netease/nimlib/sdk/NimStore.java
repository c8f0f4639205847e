// Stands in for the NetEase NIM server's records (see NIMClient): the accounts seen, friendships,
// aliases, messages and friend requests, kept in this process; the profiles of merchants' accounts come
// from the merchant server's records (the stand-in backend), as the real service gets them. A message to
// an account is in that account's sessions at once; listeners hear of each new message.
package com.netease.nimlib.sdk;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.prisalin.backend.StandInServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NimStore {

    public interface MessageListener {
        void onMessage(IMMessage message);
    }

    private static String account;
    private static final Map<String, NimUserInfo> USERS = new LinkedHashMap<>();
    /** account -> (friend account -> friend) */
    private static final Map<String, Map<String, Friend>> FRIENDS = new LinkedHashMap<>();
    private static final List<IMMessage> MESSAGES = new ArrayList<>();
    private static final List<SystemMessage> SYSTEM = new ArrayList<>();
    private static final List<MessageListener> LISTENERS = new CopyOnWriteArrayList<>();

    private NimStore() {
    }

    public static synchronized String getAccount() {
        return account;
    }

    static synchronized void setAccount(String value) {
        account = value;
    }

    public static synchronized void setAccountForLogin(String value) {
        account = value;
        if (value != null) {
            user(value);
        }
    }

    /**
     * The user record of an account: the profile set in the app, else the merchant server's record of the
     * account (the stand-in backend's), else a record named after itself.
     */
    public static synchronized NimUserInfo user(String id) {
        NimUserInfo info = USERS.get(id);
        JsonObject merchant = info == null ? StandInServer.imProfile(id) : null;
        if (merchant != null) {
            return new NimUserInfo(id, text(merchant, "name"), text(merchant, "head_image"), text(merchant, "phone"));
        }
        if (info == null) {
            info = new NimUserInfo(id, id, null, null);
            USERS.put(id, info);
        }
        return info;
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    public static synchronized void putUser(NimUserInfo info) {
        USERS.put(info.getAccount(), info);
    }

    public static synchronized Map<String, Friend> friendsOf(String owner) {
        Map<String, Friend> map = FRIENDS.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            FRIENDS.put(owner, map);
        }
        return map;
    }

    public static synchronized void befriend(String a, String b) {
        if (!friendsOf(a).containsKey(b)) {
            friendsOf(a).put(b, new Friend(b));
        }
        if (!friendsOf(b).containsKey(a)) {
            friendsOf(b).put(a, new Friend(a));
        }
    }

    public static void deliver(IMMessage message) {
        synchronized (NimStore.class) {
            MESSAGES.add(message);
        }
        for (MessageListener listener : LISTENERS) {
            listener.onMessage(message);
        }
    }

    public static synchronized List<IMMessage> messages() {
        return new ArrayList<>(MESSAGES);
    }

    public static synchronized void addSystemMessage(SystemMessage message) {
        SYSTEM.add(message);
    }

    public static synchronized List<SystemMessage> systemMessagesOf(String owner) {
        List<SystemMessage> list = new ArrayList<>();
        for (SystemMessage message : SYSTEM) {
            if (message.getTargetId().equals(owner)) {
                list.add(message);
            }
        }
        return list;
    }

    public static void addListener(MessageListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(MessageListener listener) {
        LISTENERS.remove(listener);
    }
}
