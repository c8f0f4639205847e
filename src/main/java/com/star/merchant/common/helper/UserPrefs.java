/*
 * Persists the logged-in account and a list of past accounts in a private SharedPreferences file
 * named after the app package, reached through the PrefKeys helper. saveUser, getUser and
 * clearUser map each UserInfo field to one flat key, with nullToEmpty turning most null strings
 * into "". saveStarUserInfo, getStarUserInfo and clearStarUserInfo do the same for a StarUserInfo
 * under "star_" keys. getUserList and addUser keep a JSON array of UserInfo under
 * "public_user_list", one entry per phone. Every read and write first calls getSharedPrefsHelper,
 * which opens the file once and hands it to the PrefKeys singleton.
 */
package com.star.merchant.common.helper;

import android.content.SharedPreferences;

import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.utils.JsonUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.PrefKeys;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.login.net.StarUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class UserPrefs
{
  public static final String TAG = "h";
  private static UserPrefs instance;
  private static SharedPreferences preferences;

  /**
   * The instance methods read no fields and only call static helpers, so any UserPrefs object
   * gives the same results.
   */
  public static UserPrefs getInstance()
  {
    if (instance == null) {
      return new UserPrefs();
    }
    return instance;
  }

  /**
   * The preferences are opened once with mode 0, which is private to the app, and cached in the
   * static field. They are handed to PrefKeys again on every call, so the returned helper always
   * reads and writes this file.
   */
  public static PrefKeys getSharedPrefsHelper() {
    if (preferences == null) {
      preferences = ToastUtils.getContext().getSharedPreferences(ToastUtils.getContext().getPackageName(), 0);

      preferences.edit().apply();
    }
    PrefKeys.getInstance().setPreferences(preferences);
    return PrefKeys.getInstance();
  }

  /**
   * Builds a new UserInfo on each call rather than caching one, so values saved since the last
   * read are always seen. A key that was never written gives "" for strings, 0 for bindStore and
   * bindUser, and -1 for bindType. Several keys do not match their field names, for example
   * "user_agent_type" for bindType and "changeScanMode" for changeLocationScanMode. Renaming a key
   * therefore means changing saveUser, clearUser and this method together.
   */
  public static UserInfo getUser() {
    UserInfo userEntity = new UserInfo();

    userEntity.token = getSharedPrefsHelper().getString("user_token", "");
    userEntity.openid = getSharedPrefsHelper().getString("user_open_id", "");
    userEntity.publicKey = getSharedPrefsHelper().getString("user_public_key", "");
    userEntity.userId = getSharedPrefsHelper().getString("user_id", "");
    userEntity.phone = getSharedPrefsHelper().getString("user_phone", "");
    userEntity.headIcon = getSharedPrefsHelper().getString("user_head_icon", "");
    userEntity.username = getSharedPrefsHelper().getString("user_name", "");
    userEntity.agentId = getSharedPrefsHelper().getString("user_agent_id", "");
    userEntity.agentName = getSharedPrefsHelper().getString("user_agent_name", "");
    userEntity.address = getSharedPrefsHelper().getString("user_address", "");
    userEntity.branchId = getSharedPrefsHelper().getString("user_branch_id", "");
    userEntity.branchName = getSharedPrefsHelper().getString("user_branch_name", "");
    userEntity.businessTime = getSharedPrefsHelper().getString("user_business_time", "");
    userEntity.photo = getSharedPrefsHelper().getString("user_photo", "");
    userEntity.accType = getSharedPrefsHelper().getString("accType", "");
    userEntity.staffCode = getSharedPrefsHelper().getString("staffCode", "");
    userEntity.type = getSharedPrefsHelper().getString("type", "");
    userEntity.pickMode = getSharedPrefsHelper().getString("pickMode", "");
    userEntity.batchInput = getSharedPrefsHelper().getString("batchInput", "");
    userEntity.smsMode = getSharedPrefsHelper().getString("smsMode", "");
    // 入库页按 pickCodeType、sendMode 读取取件码规则和发送方式，即保存的 pickMode、smsMode
    userEntity.pickCodeType = userEntity.pickMode;
    userEntity.sendMode = userEntity.smsMode;
    // pickCodeType and sendMode are never stored under their own keys. To change them, save
    // pickMode and smsMode.
    userEntity.smsTempMode = getSharedPrefsHelper().getString("smsTempMode", "");
    userEntity.scanMode = getSharedPrefsHelper().getString("scanMode", "");
    userEntity.batchScanMode = getSharedPrefsHelper().getString("batchScanMode", "");
    userEntity.signScanMode = getSharedPrefsHelper().getString("signScanMode", "");
    userEntity.problemScanMode = getSharedPrefsHelper().getString("problemScanMode", "");
    // The key "changeScanMode" is the one saveUser writes from changeLocationScanMode.
    userEntity.changeLocationScanMode = getSharedPrefsHelper().getString("changeScanMode", "");
    userEntity.movePackMode = getSharedPrefsHelper().getString("movePackMode", "");

    userEntity.assignId = getSharedPrefsHelper().getString("assignId", "");
    userEntity.assignName = getSharedPrefsHelper().getString("assignName", "");

    userEntity.pickTimeStart = getSharedPrefsHelper().getString("pickTimeStart", "");
    userEntity.pickTimeEnd = getSharedPrefsHelper().getString("pickTimeEnd", "");
    userEntity.pickTime = getSharedPrefsHelper().getString("pickTime", "");

    userEntity.bindStore = getSharedPrefsHelper().getInt("bindStore", 0);

    userEntity.bindUser = getSharedPrefsHelper().getInt("bindUser", 0);

    userEntity.firstReminderMode = getSharedPrefsHelper().getString("firstReminderMode", "");
    userEntity.doorReminderMode = getSharedPrefsHelper().getString("doorReminderMode", "");
    userEntity.firstReminderSetting = getSharedPrefsHelper().getString("firstReminderSetting", "");
    userEntity.doorReminderSetting = getSharedPrefsHelper().getString("doorReminderSetting", "");
    userEntity.contactPhone = getSharedPrefsHelper().getString("contactPhone", "");

    // Unlike the other int keys, bindType falls back to -1. For example, a device where nothing
    // has been saved yields bindType -1, but bindStore and bindUser 0.
    userEntity.bindType = getSharedPrefsHelper().getInt("user_agent_type", -1);

    userEntity.provinceName = getSharedPrefsHelper().getString("public_provincename", "");
    userEntity.countyName = getSharedPrefsHelper().getString("public_countyname", "");
    userEntity.cityName = getSharedPrefsHelper().getString("public_cityname", "");
    userEntity.provinceId = getSharedPrefsHelper().getString("public_provinceid", "");
    userEntity.countyId = getSharedPrefsHelper().getString("public_countyid", "");
    userEntity.cityId = getSharedPrefsHelper().getString("public_cityid", "");

    return userEntity;
  }

  /**
   * Whether a star user exists is decided only by "star_user_id". If it is empty, because nothing
   * was saved, clearStarUserInfo ran, or the saved id was null or empty, the method returns null
   * and callers must check for it. Otherwise every other field is read, with "" for any missing
   * key.
   */
  public static StarUserInfo getStarUserInfo() {
    String userId = getSharedPrefsHelper().getString("star_user_id", "");
    if (StringUtils.isEmpty(userId)) {
      return null;
    }

    StarUserInfo userEntity = new StarUserInfo();
    userEntity.setPhone(getSharedPrefsHelper().getString("star_phone", ""));
    userEntity.setAccid(getSharedPrefsHelper().getString("star_accid", ""));
    userEntity.setIm_token(getSharedPrefsHelper().getString("star_im_token", ""));
    userEntity.setToken(getSharedPrefsHelper().getString("star_token", ""));
    userEntity.setHead_image(getSharedPrefsHelper().getString("star_head_image", ""));
    userEntity.setPartner(getSharedPrefsHelper().getString("star_partner", ""));
    userEntity.setIm_code(getSharedPrefsHelper().getString("star_im_code", ""));
    userEntity.setName(getSharedPrefsHelper().getString("star_name", ""));
    userEntity.setBs_jpush_token(getSharedPrefsHelper().getString("star_jpush_token", ""));
    userEntity.setVipGrade(getSharedPrefsHelper().getString("star_grade", ""));
    // Reuses the id already read for the presence check instead of reading the key a second time.
    userEntity.setUser_id(userId);
    return userEntity;
  }

  /**
   * Writes "" instead of removing the keys. Because "star_user_id" becomes "", getStarUserInfo
   * afterwards returns null, just as on a device that never saved one.
   */
  public void clearStarUserInfo() {
    getSharedPrefsHelper().putString("star_phone", "");
    getSharedPrefsHelper().putString("star_name", "");
    getSharedPrefsHelper().putString("star_accid", "");
    getSharedPrefsHelper().putString("star_im_token", "");
    getSharedPrefsHelper().putString("star_token", "");
    getSharedPrefsHelper().putString("star_head_image", "");
    getSharedPrefsHelper().putString("star_partner", "");
    getSharedPrefsHelper().putString("star_im_code", "");
    getSharedPrefsHelper().putString("star_user_id", "");
    getSharedPrefsHelper().putString("star_jpush_token", "");
    getSharedPrefsHelper().putString("star_grade", "");
  }

  /**
   * A null entity is ignored and nothing is written. Each getter passes through nullToEmpty, so
   * null fields are stored as "". For example, an entity with phone set but getUser_id() null
   * stores the phone, yet stores "" for the id, so getStarUserInfo will still return null.
   */
  public void saveStarUserInfo(StarUserInfo userEntity) {
    if (userEntity == null) {
      return;
    }
    getSharedPrefsHelper().putString("star_phone", StringUtils.nullToEmpty(userEntity.getPhone()));
    getSharedPrefsHelper().putString("star_name", StringUtils.nullToEmpty(userEntity.getName()));
    getSharedPrefsHelper().putString("star_accid", StringUtils.nullToEmpty(userEntity.getAccid()));
    getSharedPrefsHelper().putString("star_im_token", StringUtils.nullToEmpty(userEntity.getIm_token()));
    getSharedPrefsHelper().putString("star_token", StringUtils.nullToEmpty(userEntity.getToken()));
    getSharedPrefsHelper().putString("star_head_image", StringUtils.nullToEmpty(userEntity.getHead_image()));
    getSharedPrefsHelper().putString("star_partner", StringUtils.nullToEmpty(userEntity.getPartner()));
    getSharedPrefsHelper().putString("star_im_code", StringUtils.nullToEmpty(userEntity.getIm_code()));
    getSharedPrefsHelper().putString("star_user_id", StringUtils.nullToEmpty(userEntity.getUser_id()));
    getSharedPrefsHelper().putString("star_jpush_token", StringUtils.nullToEmpty(userEntity.getBs_jpush_token()));
    getSharedPrefsHelper().putString("star_jpush_token", StringUtils.nullToEmpty(userEntity.getBs_jpush_token()));
    getSharedPrefsHelper().putString("star_grade", StringUtils.nullToEmpty(userEntity.getVipGrade()));
  }

  /**
   * Resets keys to "" or 0 rather than removing them, so getUser afterwards returns the same
   * defaults as for a user who never logged in. The scan modes are the device's own choices and
   * stay for the next login.
   */
  public void clearUser()
  {
    // Only keys that saveUser writes are reset here. Each reset value equals the default getUser
    // uses for that key.
    getSharedPrefsHelper().putString("user_token", "");
    getSharedPrefsHelper().putString("user_open_id", "");
    getSharedPrefsHelper().putString("user_public_key", "");
    getSharedPrefsHelper().putString("user_id", "");
    getSharedPrefsHelper().putString("user_phone", "");
    getSharedPrefsHelper().putString("user_name", "");
    getSharedPrefsHelper().putString("user_head_icon", "");
    getSharedPrefsHelper().putString("user_agent_id", "");
    getSharedPrefsHelper().putString("user_agent_name", "");
    getSharedPrefsHelper().putString("user_address", "");
    getSharedPrefsHelper().putString("user_branch_id", "");
    getSharedPrefsHelper().putString("user_branch_name", "");
    getSharedPrefsHelper().putString("user_business_time", "");
    getSharedPrefsHelper().putString("user_photo", "");
    getSharedPrefsHelper().putString("accType", "");
    getSharedPrefsHelper().putString("staffCode", "");
    getSharedPrefsHelper().putString("type", "");
    getSharedPrefsHelper().putString("pickMode", "");
    getSharedPrefsHelper().putString("batchInput", "");
    getSharedPrefsHelper().putString("smsMode", "");
    getSharedPrefsHelper().putString("smsTempMode", "");
    // Cleared and saved alongside the other account fields, although getUser does not read these
    // two keys back into the entity.
    getSharedPrefsHelper().putString("ali_pay_Account", "");
    getSharedPrefsHelper().putString("accountName", "");

    getSharedPrefsHelper().putString("movePackMode", "");

    getSharedPrefsHelper().putString("assignId", "");
    getSharedPrefsHelper().putString("assignName", "");

    getSharedPrefsHelper().putString("pickTimeStart", "");
    getSharedPrefsHelper().putString("pickTimeEnd", "");
    getSharedPrefsHelper().putString("pickTime", "");

    // The int keys are written back to the fallback values getUser uses, 0 here and -1 for
    // "user_agent_type" below, so a cleared account reads the same as an empty file.
    getSharedPrefsHelper().putInt("bindStore", 0);
    getSharedPrefsHelper().putInt("bindUser", 0);

    getSharedPrefsHelper().putString("firstReminderMode", "");
    getSharedPrefsHelper().putString("doorReminderMode", "");
    getSharedPrefsHelper().putString("firstReminderSetting", "");
    getSharedPrefsHelper().putString("doorReminderSetting", "");
    getSharedPrefsHelper().putString("contactPhone", "");

    // This must stay -1, not 0, to match getUser's fallback for bindType.
    getSharedPrefsHelper().putInt("user_agent_type", -1);

    getSharedPrefsHelper().putString("public_provincename", "");
    getSharedPrefsHelper().putString("public_countyname", "");
    getSharedPrefsHelper().putString("public_cityname", "");
    getSharedPrefsHelper().putString("public_provinceid", "");
    getSharedPrefsHelper().putString("public_countyid", "");
    getSharedPrefsHelper().putString("public_cityid", "");
  }

  /**
   * A null entity is ignored, which leaves the previously stored account in place. Each field is
   * written to its own key through the shared helper. The string fields pass through nullToEmpty,
   * so a later getUser returns "" for them instead of null. Only scalar fields are stored; getUser
   * rebuilds the entity from these keys alone.
   */
  public void saveUser(UserInfo userEntity)
  {
    if (userEntity == null) {
      return;
    }
    getSharedPrefsHelper().putString("user_token", StringUtils.nullToEmpty(userEntity.token));
    getSharedPrefsHelper().putString("user_public_key", StringUtils.nullToEmpty(userEntity.publicKey));
    getSharedPrefsHelper().putString("user_open_id", StringUtils.nullToEmpty(userEntity.openid));
    getSharedPrefsHelper().putString("user_id", StringUtils.nullToEmpty(userEntity.userId));
    getSharedPrefsHelper().putString("user_phone", StringUtils.nullToEmpty(userEntity.phone));
    getSharedPrefsHelper().putString("user_name", StringUtils.nullToEmpty(userEntity.username));
    getSharedPrefsHelper().putString("user_head_icon", StringUtils.nullToEmpty(userEntity.headIcon));
    getSharedPrefsHelper().putString("user_agent_id", StringUtils.nullToEmpty(userEntity.agentId));
    getSharedPrefsHelper().putString("user_agent_name", StringUtils.nullToEmpty(userEntity.agentName));
    getSharedPrefsHelper().putString("user_address", StringUtils.nullToEmpty(userEntity.address));
    getSharedPrefsHelper().putString("user_branch_id", StringUtils.nullToEmpty(userEntity.branchId));
    getSharedPrefsHelper().putString("user_branch_name", StringUtils.nullToEmpty(userEntity.branchName));
    getSharedPrefsHelper().putString("user_business_time", StringUtils.nullToEmpty(userEntity.businessTime));
    getSharedPrefsHelper().putString("user_photo", StringUtils.nullToEmpty(userEntity.photo));

    getSharedPrefsHelper().putString("ali_pay_Account", StringUtils.nullToEmpty(userEntity.alipayAccount));
    getSharedPrefsHelper().putString("accountName", StringUtils.nullToEmpty(userEntity.accountName));
    getSharedPrefsHelper().putString("accType", StringUtils.nullToEmpty(userEntity.accType));
    getSharedPrefsHelper().putString("staffCode", StringUtils.nullToEmpty(userEntity.staffCode));
    getSharedPrefsHelper().putString("type", StringUtils.nullToEmpty(userEntity.type));
    getSharedPrefsHelper().putString("pickMode", StringUtils.nullToEmpty(userEntity.pickMode));
    getSharedPrefsHelper().putString("batchInput", StringUtils.nullToEmpty(userEntity.batchInput));
    getSharedPrefsHelper().putString("smsMode", StringUtils.nullToEmpty(userEntity.smsMode));
    getSharedPrefsHelper().putString("smsTempMode", StringUtils.nullToEmpty(userEntity.smsTempMode));
    getSharedPrefsHelper().putString("scanMode", StringUtils.nullToEmpty(userEntity.scanMode));
    getSharedPrefsHelper().putString("batchScanMode", StringUtils.nullToEmpty(userEntity.batchScanMode));
    getSharedPrefsHelper().putString("signScanMode", StringUtils.nullToEmpty(userEntity.signScanMode));
    getSharedPrefsHelper().putString("problemScanMode", StringUtils.nullToEmpty(userEntity.problemScanMode));

    getSharedPrefsHelper().putString("changeScanMode", StringUtils.nullToEmpty(userEntity.changeLocationScanMode));

    getSharedPrefsHelper().putString("movePackMode", StringUtils.nullToEmpty(userEntity.movePackMode));

    getSharedPrefsHelper().putString("assignId", StringUtils.nullToEmpty(userEntity.assignId));
    getSharedPrefsHelper().putString("assignName", StringUtils.nullToEmpty(userEntity.assignName));

    getSharedPrefsHelper().putString("pickTimeStart", StringUtils.nullToEmpty(userEntity.pickTimeStart));
    getSharedPrefsHelper().putString("pickTimeEnd", StringUtils.nullToEmpty(userEntity.pickTimeEnd));
    getSharedPrefsHelper().putString("pickTime", StringUtils.nullToEmpty(userEntity.pickTime));

    // The int fields are stored as they are, so an entity whose bindType is still 0 will read back
    // 0, not the -1 default.
    getSharedPrefsHelper().putInt("bindStore", userEntity.bindStore);

    getSharedPrefsHelper().putInt("bindUser", userEntity.bindUser);

    getSharedPrefsHelper().putString("firstReminderMode", StringUtils.nullToEmpty(userEntity.firstReminderMode));
    getSharedPrefsHelper().putString("doorReminderMode", StringUtils.nullToEmpty(userEntity.doorReminderMode));
    getSharedPrefsHelper().putString("firstReminderSetting", StringUtils.nullToEmpty(userEntity.firstReminderSetting));
    getSharedPrefsHelper().putString("doorReminderSetting", StringUtils.nullToEmpty(userEntity.doorReminderSetting));
    getSharedPrefsHelper().putString("contactPhone", StringUtils.nullToEmpty(userEntity.contactPhone));

    getSharedPrefsHelper().putInt("user_agent_type", userEntity.bindType);

    // These six region keys are the only strings written without nullToEmpty.
    getSharedPrefsHelper().putString("public_provincename", userEntity.provinceName);
    getSharedPrefsHelper().putString("public_countyname", userEntity.countyName);
    getSharedPrefsHelper().putString("public_cityname", userEntity.cityName);

    getSharedPrefsHelper().putString("public_provinceid", userEntity.provinceId);
    getSharedPrefsHelper().putString("public_countyid", userEntity.countyId);
    getSharedPrefsHelper().putString("public_cityid", userEntity.cityId);
  }

  /**
   * Returns a mutable list that addUser edits and writes back. If the key is missing or empty, the
   * method returns an empty ArrayList. If parsing throws, the error is logged and the same empty
   * list is returned. If parseJsonArray returns null, the toArray call below throws inside the
   * try, the error is logged, and null is returned; addUser checks for that case.
   */
  public List<UserInfo> getUserList()
  {
    List result = new ArrayList();
    String userJson = getSharedPrefsHelper().getString("public_user_list", "");

    try {
      if (StringUtils.isEmpty(userJson)) {
        return result;
      }
      result = JsonUtils.parseJsonArray(userJson, UserInfo.class);
      LogUtils.info(TAG, "record user list : " + Arrays.toString(result.toArray()));
    } catch (Exception e) {
      LogUtils.errorTagged(TAG, "parse json error", e);
    }
    return result;
  }

  /**
   * Performs a read-modify-write of the stored JSON list. It loads the list, drops entries that
   * share the new user's phone, appends the new user at the end, and writes the whole list back.
   * For example, stored [A, B] plus A2, which has A's phone, gives [B, A2]. The latest login for a
   * phone is therefore always last, and each phone appears once. If serializing fails, the error
   * is logged and the stored list is left as it was.
   */
  public void addUser(UserInfo userEntity)
  {
    List userList = getUserList();
    // A null list from getUserList ends the call, so nothing is written.
    if (userList == null) {
      return;
    }

    // The duplicates must be removed before the new entry is added, otherwise the new entry would
    // match itself and be removed too.
    removeUsersWithSamePhone(userEntity, userList);
    userList.add(userEntity);
    try
    {
      // The full list is written back each time, so the stored list grows by one entry only for
      // phones not already present.
      String userListJson = JsonUtils.objectToJson(userList);
      LogUtils.info(TAG, "user list : " + userListJson);

      getSharedPrefsHelper().putString("public_user_list", userListJson);
    } catch (Exception e) {
      LogUtils.errorTagged(TAG, "parse json error", e);
    }
  }

  /**
   * Removes every entry whose phone StringUtils.allSameNonEmpty matches against the new user's
   * phone. Removing through the iterator avoids the ConcurrentModificationException that
   * list.remove would throw inside a for-each loop.
   */
  private void removeUsersWithSamePhone(UserInfo userEntity, List<UserInfo> userList) {
    Iterator iterator = userList.iterator();
    while (iterator.hasNext()) {
      UserInfo userFromList = (UserInfo)iterator.next();
      if (StringUtils.allSameNonEmpty(userEntity.phone, userFromList.phone))
        iterator.remove();
    }
  }
}
