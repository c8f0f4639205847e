package com.star.merchant.session;

import com.netease.nim.uikit.business.session.association.SystemMessageActivity;

/**
 * 系统消息界面
 */
public class StarSysMessageActivity extends SystemMessageActivity {
}
