package com.prisalin.agentapp;

public final class Manifest {
  /**
   * Permission names; they must match those declared in the app manifest for push delivery.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.qitengteng.ibaijing.permission.JPUSH_MESSAGE";
    public static final String RECEIVE_MSG = "com.insthub.cat.android.permission.RECEIVE_MSG";
    public static final String ibaijing = "getui.permission.GetuiService.com.qitengteng.ibaijing";
  }
}
