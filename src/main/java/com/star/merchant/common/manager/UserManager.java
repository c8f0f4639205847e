/*
 * Static access point for the logged-in user. Each call reads from UserPrefs again, so nothing is
 * cached here.
 */
package com.star.merchant.common.manager;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;

/**
 * 当前登录用户管理
 */
public class UserManager {

    private UserManager() {
    }

    /**
     * 获取本地保存的当前登录用户信息
     */
    public static UserInfo getUserInfo() {
        return UserPrefs.getUser();
    }
}
