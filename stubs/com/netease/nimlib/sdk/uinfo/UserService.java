// Stands in for the NetEase NIM SDK's user service (see NIMClient): profiles from the local store.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A class here; the NIM SDK's UserService is an interface obtained from NIMClient.getService.
 */
public class UserService {

    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String account : accounts) {
            list.add(NimStore.user(account));
        }
        return InvocationFuture.success(list);
    }

    public NimUserInfo getUserInfo(String account) {
        return NimStore.user(account);
    }

    /** Records a profile the app learned (name, avatar, phone), as the account's owner set it. */
    public void updateUserInfo(NimUserInfo info) {
        NimStore.putUser(info);
    }
}
