/*
 * Checks the upload-over-4G switch on the photo settings screen. The switch's view tag carries its
 * on or off state, and each click writes photo_4g_upload to UserPrefs, which a fresh screen reads
 * back.
 */
package com.prisalin.agentapp.function.mine.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisalin.agentapp.R;
import com.star.merchant.common.helper.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 4G 上传签收照片：默认关，点一下开并记住，再进来仍是开，再点又关 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PhoneExWarehouseSettingActivityTest {

  @Test
  public void switchFlipsAndIsRemembered() {
    PhoneExWarehouseSettingActivity screen = Robolectric.buildActivity(PhoneExWarehouseSettingActivity.class).setup().get();
    // The tag holds a Boolean, so it is compared with false directly.
    assertEquals(false, screen.findViewById(R.id.iv_upload_in_4g).getTag());
    screen.findViewById(R.id.iv_upload_in_4g).performClick();
    assertTrue(UserPrefs.getSharedPrefsHelper().getBoolean("photo_4g_upload", false));

    PhoneExWarehouseSettingActivity again = Robolectric.buildActivity(PhoneExWarehouseSettingActivity.class).setup().get();
    assertEquals(true, again.findViewById(R.id.iv_upload_in_4g).getTag());
    again.findViewById(R.id.iv_upload_in_4g).performClick();
    // The default passed here is true, so the assert passes only if the second click really stored
    // false. The test ends with the pref off, as it started.
    assertFalse(UserPrefs.getSharedPrefsHelper().getBoolean("photo_4g_upload", true));
  }
}
