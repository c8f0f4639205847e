// Stands in for the NetEase NIM (云信) SDK's entry point: the IM service can't be had here, so every
// service works on one in-process store (NimStore): a message sent to an account is delivered to that
// account's inbox in this process, users and friends are kept locally.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(AuthService.class, new AuthService());
        SERVICES.put(MsgService.class, new MsgService());
        SERVICES.put(SystemMessageService.class, new SystemMessageService());
        SERVICES.put(UserService.class, new UserService());
        SERVICES.put(FriendService.class, new FriendService());
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            throw new IllegalArgumentException("no such service: " + type.getName());
        }
        return (T) service;
    }
}
