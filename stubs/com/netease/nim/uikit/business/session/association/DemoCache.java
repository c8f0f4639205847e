// Stands in for the NetEase NIM UIKit demo's account cache (see api/NimUIKit).
package com.netease.nim.uikit.business.session.association;

public class DemoCache {

    private static String account;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String value) {
        account = value;
    }
}
