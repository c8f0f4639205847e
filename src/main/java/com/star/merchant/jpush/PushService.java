/*
 * Empty subclass of the JPush JCommonService, adding no behavior.
 */
package com.star.merchant.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService{
}
