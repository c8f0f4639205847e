/*
 * Round-trips users through the UserPrefs singleton: the station user through saveUser, getUser
 * and clearUser, the merchant StarUserInfo, and the account list built by addUser. A cleared
 * station user reads back as defaults, not null, while a cleared StarUserInfo reads back as null.
 */
package com.star.merchant.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.star.merchant.common.model.UserInfo;
import com.star.merchant.login.net.StarUserInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 保存的驿站用户、商家用户和登录过的账号列表 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UserPrefsTest {
  /**
   * Only phone and token vary between calls, so the tests tell entries apart by those two fields.
   */
  private static UserInfo user(String phone, String token) {
    UserInfo user = new UserInfo();
    user.phone = phone;
    user.token = token;
    user.agentId = "A1";
    user.bindType = 2;
    user.bindStore = 1;
    return user;
  }

  @Test
  public void storedUserReadsBackAndClearsToDefaults() {
    UserPrefs.getInstance().saveUser(user("13800138000", "t1"));
    UserInfo read = UserPrefs.getUser();
    assertEquals("t1", read.token);
    assertEquals("A1", read.agentId);
    assertEquals(2, read.bindType);
    assertEquals(1, read.bindStore);

    UserPrefs.getInstance().clearUser();
    read = UserPrefs.getUser();
    assertEquals("", read.token);
    // After clearing, bindType reads -1 but bindStore reads 0, so the two defaults differ.
    assertEquals(-1, read.bindType);
    assertEquals(0, read.bindStore);
  }

  @Test
  public void starUserIsPresentOnlyWithAnId() {
    assertNull(UserPrefs.getStarUserInfo());
    // A user id is set because the test expects a stored user with an id to read back as present.
    StarUserInfo star = new StarUserInfo();
    star.setUser_id("42");
    star.setToken("tok");
    UserPrefs.getInstance().saveStarUserInfo(star);
    assertEquals("tok", UserPrefs.getStarUserInfo().getToken());

    UserPrefs.getInstance().clearStarUserInfo();
    assertNull(UserPrefs.getStarUserInfo());
  }

  @Test
  public void accountListKeepsOneEntryPerPhone() {
    UserPrefs.getInstance().addUser(user("13800138000", "old"));
    UserPrefs.getInstance().addUser(user("13900139000", "other"));
    // Adding an existing phone again replaces its entry and moves it to the end. The list then
    // holds the other phone first and the new token second, with size 2.
    UserPrefs.getInstance().addUser(user("13800138000", "new"));
    List<UserInfo> users = UserPrefs.getInstance().getUserList();
    assertEquals(2, users.size());
    assertEquals("13900139000", users.get(0).phone);
    assertEquals("new", users.get(1).token);
  }
}
