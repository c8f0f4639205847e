// Stands in for the NetEase NIM UIKit's string helper (see api/NimUIKit).
package com.netease.nim.uikit.common.util.string;

public class StringUtil {

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String input) {
        return input == null || input.trim().isEmpty();
    }
}
