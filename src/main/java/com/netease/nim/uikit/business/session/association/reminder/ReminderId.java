/*
 * Integer constants identifying reminder items, with a negative value reserved for an invalid
 * item.
 */
package com.netease.nim.uikit.business.session.association.reminder;

public class ReminderId {

    public static final int CONTACT = 1;

    public static final int SESSION = 0;

    /**
     * 非法的提醒项ID
     */
    public static final int INVALID = -1;
}
