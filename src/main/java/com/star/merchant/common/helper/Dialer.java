/*
 * Opens the system dialer with a number filled in, leaving the user to place the call; the stored
 * Context starts the activity, and create only wraps the constructor.
 */
package com.star.merchant.common.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.star.merchant.common.util2.StringUtils;

public class Dialer
{
  private Context context;

  public Dialer(Context context)
  {
    this.context = context;
  }

  public static Dialer create(Context context) {
    return new Dialer(context);
  }

  public void dial(String phoneNumber) {
    // An empty number returns before anything is started, so no dialer opens.
    if (StringUtils.isEmpty(phoneNumber)) {
      return;
    }
    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNumber));
    // FLAG_ACTIVITY_NEW_TASK
    intent.setFlags(268435456);
    this.context.startActivity(intent);
  }
}
