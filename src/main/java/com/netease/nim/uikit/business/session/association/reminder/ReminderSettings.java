/*
 * Display limit for unread-message counts.
 */
package com.netease.nim.uikit.business.session.association.reminder;

public class ReminderSettings {

    public static final int MAX_UNREAD_SHOW_NUMBER = 99;

    /**
     * Caps a count at 99: 150 gives 99 and 7 gives 7, while a negative count passes through
     * unchanged.
     */
    public static int unreadMessageShowRule(int unreadNumber) {
        return Math.min(99, unreadNumber);
    }
}
