/*
 * Keeps the logged-in merchant account, a separate star-platform account and a list of past logins
 * in one private SharedPreferences file named after the app package. Every read and write goes
 * through getPublicSP, which opens that file once, keeps it in a static field and hands it to the
 * shared SpUtils helper before returning it. Each account has a save, a load and a clear method
 * over the same key constants declared at the end of the class, so a key added to one of them must
 * also be added to its partners to round-trip. The past-login list is stored as one JSON array
 * string and is rewritten whole on each addition.
 */
package com.star.merchant.common.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.utils.JsonUtils;
import com.star.merchant.common.utils.LogUtils;
import com.star.merchant.common.utils.SpUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.login.net.StarUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Instance methods hold no state of their own: all data lives in the static preferences file, so
 * any SPManager instance, however it was obtained, reads and writes the same values.
 */
public class SPManager {

    /**
     * Log tag used by the past-login list methods when they report list contents or JSON errors.
     */
    public static final String TAG = SPManager.class.getSimpleName();
    /**
     * Opened lazily by getPublicSP on first use and reused afterwards; being static, it is shared
     * by every caller in the process.
     */
    private static SharedPreferences mPublicSP;

    private static SPManager mInstance;

    /**
     * Returns mInstance when it is set, otherwise a newly created SPManager; since instances carry
     * no fields, either result behaves the same for the save, clear and list methods.
     */
    public static SPManager getInstance() {
        if (mInstance == null) {
            return new SPManager();
        }
        return mInstance;
    }

    /**
     * Callers get the shared SpUtils for typed gets and puts, while the SharedPreferences object
     * itself stays in this class's static field.
     */
    public static SpUtils getPublicSP() {
        if (mPublicSP == null) {
            // The file name is the app's package name and MODE_PRIVATE limits access to this app,
            // so every caller shares one preferences file per install.
            mPublicSP = UIUtils.getContext().getSharedPreferences(
                    UIUtils.getContext().getPackageName(), Context.MODE_PRIVATE);
            // Applies an editor with no pending changes, so no key is written at this point.
            mPublicSP.edit().apply();
        }
        // Runs on every call, not only the first, so the shared SpUtils is handed this preferences
        // file again each time before the caller uses it.
        SpUtils.getInstance().setSP(mPublicSP);

        return SpUtils.getInstance();
    }

    /**
     * Builds a UserInfo entirely from stored values and never returns null; with nothing saved,
     * every string field is "", bindStore and bindUser are 0 and agentType is -1. Each field makes
     * its own getPublicSP call, repeating the setSP step.
     */
    public static UserInfo getUser() {
        UserInfo info = new UserInfo();
        // Each string is read with a "" default, so a key that was never written and one blanked
        // by clearUser look the same to callers.
        info.token = getPublicSP().getString(USER_TOKEN, "");
        info.openid = getPublicSP().getString(USER_OPENID, "");
        info.publicKey = getPublicSP().getString(USER_PUBLIC_KEY, "");
        info.userId = getPublicSP().getString(USER_ID, "");
        info.phone = getPublicSP().getString(USER_PHONE, "");
        info.headIcon = getPublicSP().getString(USER_HEAD_ICON, "");
        info.username = getPublicSP().getString(USER_NAME, "");
        info.agentId = getPublicSP().getString(USER_AGENT_ID, "");
        info.agentName = getPublicSP().getString(USER_AGENT_NAME, "");
        info.address = getPublicSP().getString(USER_ADDRESS, "");
        info.branchId = getPublicSP().getString(USER_BRANCH_ID, "");
        info.branchName = getPublicSP().getString(USER_BRANCH_NAME, "");
        info.businessTime = getPublicSP().getString(USER_BUSINESS_TIME, "");
        info.photo = getPublicSP().getString(USER_PHOTO, "");
        info.accType = getPublicSP().getString(USER_ACCOUNT_TYPE, "");
        info.staffCode = getPublicSP().getString(USER_STAFF_CODE, "");
        info.type = getPublicSP().getString(USER_TYPE, "");
        info.pickMode = getPublicSP().getString(USER_PICK_MODE, "");
        info.batchInput = getPublicSP().getString(USER_BATCH_INPUT, "");
        info.smsMode = getPublicSP().getString(USER_SMS_MODE, "");
        info.smsTempMode = getPublicSP().getString(USER_SMS_TEMP_MODE, "");
        info.scanMode = getPublicSP().getString(USER_SCAN_MODE, "");
        info.batchScanMode = getPublicSP().getString(USER_BATCH_SCAN_MODE, "");
        info.signScanMode = getPublicSP().getString(USER_SIGN_SCAN_MODE, "");
        info.problemScanMode = getPublicSP().getString(USER_PROBLEM_SCAN_MODE, "");
        info.changeLocationScanMode = getPublicSP().getString(USER_CHANDGE_SCAN_MODE, "");
        info.movePackMode = getPublicSP().getString(USER_MOVE_PACK_MODE, "");
        info.assignId = getPublicSP().getString(USER_ASSIGN_ID, "");
        info.assignName = getPublicSP().getString(USER_ASSIGN_NAME, "");
        info.pickTimeStart = getPublicSP().getString(USER_PICK_TIME_START, "");
        info.pickTimeEnd = getPublicSP().getString(USER_PICK_TIME_END, "");
        info.pickTime = getPublicSP().getString(USER_PICK_TIME, "");
        // These two are read with getInt to match the putInt calls in saveUser and clearUser; both
        // sides must keep the same type for these keys.
        info.bindStore = getPublicSP().getInt(USER_BIND_STORE, 0);
        info.bindUser = getPublicSP().getInt(USER_BIND_USER, 0);
        info.firstReminderMode = getPublicSP().getString(USER_FIRST_REMINDER_MODE, "");
        info.doorReminderMode = getPublicSP().getString(USER_DOOR_REMINDER_MODE, "");
        info.firstReminderSetting = getPublicSP().getString(USER_FIRST_REMINDER_SETTING, "");
        info.doorReminderSetting = getPublicSP().getString(USER_DOOR_REMINDER_SETTING, "");
        info.contactPhone = getPublicSP().getString(USER_CONTACTPHONE, "");

        // The -1 default equals the value clearUser writes, so a cleared account and one never
        // saved read back the same agentType.
        info.agentType = getPublicSP().getInt(USER_AGENT_TYPE, -1);

        // Region names and ids use the PUBLIC_ keys rather than USER_ keys, yet saveUser and
        // clearUser write them together with the account fields.
        info.provinceName = getPublicSP().getString(PUBLIC_PROVINCE_NAME, "");
        info.countyName = getPublicSP().getString(PUBLIC_COUNTY_NAME, "");
        info.cityName = getPublicSP().getString(PUBLIC_CITY_NAME, "");

        info.provinceId = getPublicSP().getString(PUBLIC_PROVINCE_ID, "");
        info.countyId = getPublicSP().getString(PUBLIC_COUNTY_ID, "");
        info.cityId = getPublicSP().getString(PUBLIC_CITY_ID, "");
        return info;
    }

    /**
     * Unlike getUser, returns null when no star user id is stored. clearStarUser writes "" to that
     * id, so right after clearing this method returns null rather than an object of blank fields.
     */
    public static StarUserInfo getStarUser() {
        String userId = getPublicSP().getString(STAR_USER_ID, "");
        if (StringUtils.isEmpty(userId)) {
            return null;
        }

        StarUserInfo info = new StarUserInfo();
        info.setPhone(getPublicSP().getString(STAR_PHONE, ""));
        info.setAccid(getPublicSP().getString(STAR_ACCID, ""));
        info.setIm_token(getPublicSP().getString(STAR_IM_TOKEN, ""));
        info.setToken(getPublicSP().getString(STAR_TOKEN, ""));
        info.setHead_image(getPublicSP().getString(STAR_HEAD_IMAGE, ""));
        info.setPartner(getPublicSP().getString(STAR_PARTNER, ""));
        info.setIm_code(getPublicSP().getString(STAR_IM_CODE, ""));
        info.setName(getPublicSP().getString(STAR_NAME, ""));
        info.setBs_jpush_token(getPublicSP().getString(STAR_JPUSH_TOKEN, ""));
        // Reuses the id already read for the emptiness check instead of reading the key a second
        // time.
        info.setUser_id(userId);

        return info;
    }

    /**
     * Writes "" to each star key rather than removing it; blanking STAR_USER_ID is what makes
     * getStarUser report that no star user exists.
     */
    public void clearStarUser() {
        getPublicSP().putString(STAR_PHONE, "");
        getPublicSP().putString(STAR_NAME, "");
        getPublicSP().putString(STAR_ACCID, "");
        getPublicSP().putString(STAR_IM_TOKEN, "");
        getPublicSP().putString(STAR_TOKEN, "");
        getPublicSP().putString(STAR_HEAD_IMAGE, "");
        getPublicSP().putString(STAR_PARTNER, "");
        getPublicSP().putString(STAR_IM_CODE, "");
        getPublicSP().putString(STAR_USER_ID, "");
        getPublicSP().putString(STAR_JPUSH_TOKEN, "");
    }

    /**
     * A null info is ignored and the stored star user stays as it was. Each value passes through
     * StringUtils.checkString before being written, and the ten keys here are the same ten that
     * getStarUser reads.
     */
    public void saveStarUser(StarUserInfo info) {
        if (info == null) {
            return;
        }

        getPublicSP().putString(STAR_PHONE, StringUtils.checkString(info.getPhone()));
        getPublicSP().putString(STAR_NAME, StringUtils.checkString(info.getName()));
        getPublicSP().putString(STAR_ACCID, StringUtils.checkString(info.getAccid()));
        getPublicSP().putString(STAR_IM_TOKEN, StringUtils.checkString(info.getIm_token()));
        getPublicSP().putString(STAR_TOKEN, StringUtils.checkString(info.getToken()));
        getPublicSP().putString(STAR_HEAD_IMAGE, StringUtils.checkString(info.getHead_image()));
        getPublicSP().putString(STAR_PARTNER, StringUtils.checkString(info.getPartner()));
        getPublicSP().putString(STAR_IM_CODE, StringUtils.checkString(info.getIm_code()));
        getPublicSP().putString(STAR_USER_ID, StringUtils.checkString(info.getUser_id()));
        getPublicSP().putString(STAR_JPUSH_TOKEN, StringUtils.checkString(info.getBs_jpush_token()));
    }

    /**
     * Resets the account keys listed here to the defaults getUser falls back on: "" for strings, 0
     * for the two bind ints and -1 for the agent type.
     */
    public void clearUser() {
        getPublicSP().putString(USER_TOKEN, "");
        getPublicSP().putString(USER_OPENID, "");
        getPublicSP().putString(USER_PUBLIC_KEY, "");
        getPublicSP().putString(USER_ID, "");
        getPublicSP().putString(USER_PHONE, "");
        getPublicSP().putString(USER_NAME, "");
        getPublicSP().putString(USER_HEAD_ICON, "");
        getPublicSP().putString(USER_AGENT_ID, "");
        getPublicSP().putString(USER_AGENT_NAME, "");
        getPublicSP().putString(USER_ADDRESS, "");
        getPublicSP().putString(USER_BRANCH_ID, "");
        getPublicSP().putString(USER_BRANCH_NAME, "");
        getPublicSP().putString(USER_BUSINESS_TIME, "");
        getPublicSP().putString(USER_PHOTO, "");
        getPublicSP().putString(USER_ACCOUNT_TYPE, "");
        getPublicSP().putString(USER_STAFF_CODE, "");
        getPublicSP().putString(USER_TYPE, "");
        getPublicSP().putString(USER_PICK_MODE, "");
        getPublicSP().putString(USER_BATCH_INPUT, "");
        getPublicSP().putString(USER_SMS_MODE, "");
        getPublicSP().putString(USER_SMS_TEMP_MODE, "");
        getPublicSP().putString(USER_MOVE_PACK_MODE, "");
        getPublicSP().putString(USER_ASSIGN_ID, "");
        getPublicSP().putString(USER_ASSIGN_NAME, "");
        getPublicSP().putString(USER_PICK_TIME_START, "");
        getPublicSP().putString(USER_PICK_TIME_END, "");
        getPublicSP().putString(USER_PICK_TIME, "");
        getPublicSP().putInt(USER_BIND_STORE, 0);
        getPublicSP().putInt(USER_BIND_USER, 0);
        getPublicSP().putString(USER_FIRST_REMINDER_MODE, "");
        getPublicSP().putString(USER_DOOR_REMINDER_MODE, "");
        getPublicSP().putString(USER_FIRST_REMINDER_SETTING, "");
        getPublicSP().putString(USER_DOOR_REMINDER_SETTING, "");
        getPublicSP().putString(USER_CONTACTPHONE, "");
        // stored as int, read back with getInt
        getPublicSP().putInt(USER_AGENT_TYPE, -1);

        getPublicSP().putString(PUBLIC_PROVINCE_NAME, "");
        getPublicSP().putString(PUBLIC_COUNTY_NAME, "");
        getPublicSP().putString(PUBLIC_CITY_NAME, "");

        getPublicSP().putString(PUBLIC_PROVINCE_ID, "");
        getPublicSP().putString(PUBLIC_COUNTY_ID, "");
        getPublicSP().putString(PUBLIC_CITY_ID, "");
    }

    /**
     * A null info leaves stored data untouched. Each string passes through
     * StringUtils.checkString; bindStore, bindUser and agentType are written as ints, matching the
     * getInt reads in getUser.
     */
    public void saveUser(UserInfo info) {
        if (info == null) {
            return;
        }

        getPublicSP().putString(USER_TOKEN, StringUtils.checkString(info.token));
        getPublicSP().putString(USER_PUBLIC_KEY, StringUtils.checkString(info.publicKey));
        getPublicSP().putString(USER_OPENID, StringUtils.checkString(info.openid));
        getPublicSP().putString(USER_ID, StringUtils.checkString(info.userId));
        getPublicSP().putString(USER_PHONE, StringUtils.checkString(info.phone));
        getPublicSP().putString(USER_NAME, StringUtils.checkString(info.username));
        getPublicSP().putString(USER_HEAD_ICON, StringUtils.checkString(info.headIcon));
        getPublicSP().putString(USER_AGENT_ID, StringUtils.checkString(info.agentId));
        getPublicSP().putString(USER_AGENT_NAME, StringUtils.checkString(info.agentName));
        getPublicSP().putString(USER_ADDRESS, StringUtils.checkString(info.address));
        getPublicSP().putString(USER_BRANCH_ID, StringUtils.checkString(info.branchId));
        getPublicSP().putString(USER_BRANCH_NAME, StringUtils.checkString(info.branchName));
        getPublicSP().putString(USER_BUSINESS_TIME, StringUtils.checkString(info.businessTime));
        getPublicSP().putString(USER_PHOTO, StringUtils.checkString(info.photo));
        getPublicSP().putString(USER_ALI_PAY_ACCOUNT, StringUtils.checkString(info.alipayAccount));
        getPublicSP().putString(USER_ACCOUNT_NAME, StringUtils.checkString(info.accountName));
        getPublicSP().putString(USER_ACCOUNT_TYPE, StringUtils.checkString(info.accType));
        getPublicSP().putString(USER_STAFF_CODE, StringUtils.checkString(info.staffCode));
        getPublicSP().putString(USER_TYPE, StringUtils.checkString(info.type));
        getPublicSP().putString(USER_PICK_MODE, StringUtils.checkString(info.pickMode));
        getPublicSP().putString(USER_BATCH_INPUT, StringUtils.checkString(info.batchInput));
        getPublicSP().putString(USER_SMS_MODE, StringUtils.checkString(info.smsMode));
        getPublicSP().putString(USER_SMS_TEMP_MODE, StringUtils.checkString(info.smsTempMode));
        getPublicSP().putString(USER_SCAN_MODE, StringUtils.checkString(info.scanMode));
        getPublicSP().putString(USER_BATCH_SCAN_MODE, StringUtils.checkString(info.batchScanMode));
        getPublicSP().putString(USER_SIGN_SCAN_MODE, StringUtils.checkString(info.signScanMode));
        getPublicSP().putString(USER_PROBLEM_SCAN_MODE, StringUtils.checkString(info.problemScanMode));
        getPublicSP().putString(USER_CHANDGE_SCAN_MODE, StringUtils.checkString(info.changeLocationScanMode));
        getPublicSP().putString(USER_MOVE_PACK_MODE, StringUtils.checkString(info.movePackMode));
        getPublicSP().putString(USER_ASSIGN_ID, StringUtils.checkString(info.assignId));
        getPublicSP().putString(USER_ASSIGN_NAME, StringUtils.checkString(info.assignName));
        getPublicSP().putString(USER_PICK_TIME_START, StringUtils.checkString(info.pickTimeStart));
        getPublicSP().putString(USER_PICK_TIME_END, StringUtils.checkString(info.pickTimeEnd));
        getPublicSP().putString(USER_PICK_TIME, StringUtils.checkString(info.pickTime));
        getPublicSP().putInt(USER_BIND_STORE, info.bindStore);
        getPublicSP().putInt(USER_BIND_USER, info.bindUser);
        getPublicSP().putString(USER_FIRST_REMINDER_MODE, StringUtils.checkString(info.firstReminderMode));
        getPublicSP().putString(USER_DOOR_REMINDER_MODE, StringUtils.checkString(info.doorReminderMode));
        getPublicSP().putString(USER_FIRST_REMINDER_SETTING, StringUtils.checkString(info.firstReminderSetting));
        getPublicSP().putString(USER_DOOR_REMINDER_SETTING, StringUtils.checkString(info.doorReminderSetting));
        getPublicSP().putString(USER_CONTACTPHONE, StringUtils.checkString(info.contactPhone));

        getPublicSP().putInt(USER_AGENT_TYPE, info.agentType);

        // These six region values are stored as given, without the checkString pass applied to the
        // fields above.
        getPublicSP().putString(PUBLIC_PROVINCE_NAME, info.provinceName);
        getPublicSP().putString(PUBLIC_COUNTY_NAME, info.countyName);
        getPublicSP().putString(PUBLIC_CITY_NAME, info.cityName);

        getPublicSP().putString(PUBLIC_PROVINCE_ID, info.provinceId);
        getPublicSP().putString(PUBLIC_COUNTY_ID, info.countyId);
        getPublicSP().putString(PUBLIC_CITY_ID, info.cityId);
    }

    /**
     * Starts from an empty ArrayList, so an absent or empty stored string yields an empty,
     * non-null list, and a parse that throws is logged and also returns that empty list.
     */
    public List<UserInfo> getRecordedUserList() {
        List<UserInfo> list = new ArrayList<>();
        String userString = getPublicSP().getString(PUBLIC_USER_LIST, "");
        try {
            if (StringUtils.isEmpty(userString)) {
                return list;
            }
            list = JsonUtils.parseJsonArray(userString, UserInfo.class);
            // Dereferences the parsed list; if parseJsonArray returned null, this call throws, the
            // catch below logs it, and null becomes the return value, which is why putUserToList
            // checks for null.
            LogUtils.i(TAG, "record user list : " + Arrays.toString(list.toArray()));
        } catch (Exception e) {
            LogUtils.e(TAG, "parse json error", e);
        }
        return list;
    }

    /**
     * Precondition: info must be non-null, because removeRepeatInfo reads info.phone. Example:
     * stored [A, B] and info has A's phone, so A is dropped, info is appended and [B, info] is
     * saved; the most recently added user always ends up last.
     */
    public void putUserToList(UserInfo info) {
        List<UserInfo> list = getRecordedUserList();
        // Null only in the case getRecordedUserList returns null; then nothing is written and the
        // saved list stays as it was.
        if (list == null) {
            return;
        }
        removeRepeatInfo(info, list);
        // Appended after matching entries are removed, so the new entry replaces any older copy
        // with the same phone and sits at the end.
        list.add(info);
        try {
            // If serialising throws, the error is logged and the stored list is left unchanged,
            // because putString only runs after objectToJson succeeds.
            String json = JsonUtils.objectToJson(list);
            LogUtils.i(TAG, "user list size : " + list.size());
            // The whole list is written back under one key, replacing the previous JSON string
            // rather than appending to it.
            getPublicSP().putString(PUBLIC_USER_LIST, json);
        } catch (Exception e) {
            LogUtils.e(TAG, "parse json error", e);
        }
    }

    /**
     * Removes every entry whose phone matches info.phone, not just the first, using
     * Iterator.remove so the list can shrink during the loop without a
     * ConcurrentModificationException.
     */
    private void removeRepeatInfo(UserInfo info, List<UserInfo> list) {
        for (Iterator<UserInfo> iterator = list.iterator(); iterator.hasNext(); ) {
            UserInfo userInfo = iterator.next();
            if (StringUtils.equals(info.phone, userInfo.phone)) {
                iterator.remove();
            }
        }
    }

    /**
     * 是否开启自动登录
     */
    public static final String PUBLIC_AUTO_LOGIN = "public_auto_login";
    /**
     * SP各版本隔离标识性字段
     */
    public static final String PUBLIC_FLAVOR = "public_flavor";
    /**
     * sp是否第一次安装判断
     */
    public static final String PUBLIC_FIRST_INSTALL = "public_first_install";
    /**
     * 系统广播类型
     */
    public static final String PUBLIC_OPTION = "public_option";
    public static final String IS_AGREE_ASSOCIATION = "is_agree_association";

    /**
     * 已登录过的用户列表
     */
    public static final String PUBLIC_USER_LIST = "public_user_list";
    public static final String PUBLIC_PROVINCE_LIST = "public_province_list";
    public static final String PUBLIC_CITY_LIST = "public_city_list";
    public static final String PUBLIC_COUNTY_LIST = "public_county_list";

    /**
     * 用户token
     */
    public static final String USER_TOKEN = "user_token";
    /**
     * 用户openid
     */
    public static final String USER_OPENID = "user_open_id";
    /**
     * 用户公钥
     */
    public static final String USER_PUBLIC_KEY = "user_public_key";
    /**
     * 用户id
     */
    public static final String USER_ID = "user_id";
    /**
     * 用户手机号
     */
    public static final String USER_PHONE = "user_phone";
    /**
     * 用户名
     */
    public static final String USER_NAME = "user_name";
    /**
     * 用户头像
     */
    public static final String USER_HEAD_ICON = "user_head_icon";
    /**
     * 所属代理商id
     */
    public static final String USER_AGENT_ID = "user_agent_id";
    /**
     * 所属代理商名称
     */
    public static final String USER_AGENT_NAME = "user_agent_name";
    /**
     * 所属网点地址
     */
    public static final String USER_ADDRESS = "user_address";
    /**
     * 所属网点id
     */
    public static final String USER_BRANCH_ID = "user_branch_id";
    /**
     * 所属网点名称
     */
    public static final String USER_BRANCH_NAME = "user_branch_name";
    /**
     * 营业时间
     */
    public static final String USER_BUSINESS_TIME = "user_business_time";
    /**
     * 营业着照片
     */
    public static final String USER_PHOTO = "user_photo";
    /**
     * 支付宝账号
     */
    public static final String USER_ALI_PAY_ACCOUNT = "ali_pay_Account";
    /**
     * 户口名称
     */
    public static final String USER_ACCOUNT_NAME = "accountName";
    /**
     * 账户类型
     */
    public static final String USER_ACCOUNT_TYPE = "accType";
    /**
     * 员工code
     *
     */
    public static final String USER_STAFF_CODE = "staffCode";
    /**
     * type 人员类型
     *
     */
    public static final String USER_TYPE = "type";
    /**
     * pickMode拣货模式
     */
    public static final String USER_PICK_MODE = "pickMode";
    /**
     * batchInput批量录入
     */
    public static final String USER_BATCH_INPUT = "batchInput";
    /**
     * smsMode短信提醒
     */
    public static final String USER_SMS_MODE = "smsMode";
    /**
     * smsTempMode短信模板
     */
    public static final String USER_SMS_TEMP_MODE = "smsTempMode";

    /**
     * 扫码模式
     */
    public static final String USER_SCAN_MODE = "scanMode";

    /**
     * 批量扫码模式
     */
    public static final String USER_BATCH_SCAN_MODE = "batchScanMode";

    /**
     * 签收扫码模式
     */
    public static final String USER_SIGN_SCAN_MODE = "signScanMode";

    /**
     * 问题件扫码模式
     */
    public static final String USER_PROBLEM_SCAN_MODE = "problemScanMode";

    /**
     * 修改位置扫码模式
     */
    public static final String USER_CHANDGE_SCAN_MODE = "changeScanMode";

    /**
     * 移库模式
     */
    public static final String USER_MOVE_PACK_MODE = "movePackMode";


    /**
     * 指定接单选中人员id
     */
    public static final String USER_ASSIGN_ID = "assignId";

    /**
     * 指定接单选中人员名称
     */
    public static final String USER_ASSIGN_NAME = "assignName";

    /**
     * 接单开始时间
     */
    public static final String USER_PICK_TIME_START = "pickTimeStart";

    /**
     * 接单结束时间
     */
    public static final String USER_PICK_TIME_END = "pickTimeEnd";


    /**
     * 接单时间
     */
    public static final String USER_PICK_TIME = "pickTime";

    /**
     * 用户绑定门店
     */
    public static final String USER_BIND_STORE = "bindStore";

    /**
     * 用户绑定员工
     */
    public static final String USER_BIND_USER = "bindUser";


    /**
     * 用户绑定网点
     */
    public static final String USER_BIND_BRANCH = "user_bind_branch";

    /**
     * 首次接件提醒模式
     */
    public static final String USER_FIRST_REMINDER_MODE = "firstReminderMode";

    /**
     * 上门接件提醒模式
     */
    public static final String USER_DOOR_REMINDER_MODE = "doorReminderMode";

    /**
     * 首次接件提醒设置
     */
    public static final String USER_FIRST_REMINDER_SETTING = "firstReminderSetting";

    /**
     * 上门接件提醒设置
     */
    public static final String USER_DOOR_REMINDER_SETTING = "doorReminderSetting";

    /**
     * 开单站点客服电话
     */
    public static final String USER_CONTACTPHONE = "contactPhone";

    /**
     * 代理商类型
     */
    public static final String USER_AGENT_TYPE = "user_agent_type";

    /**
     * 用户-省展示接件区域,传代码
     */
    public static final String PUBLIC_PROVINCE_ID = "public_provinceid";

    /**
     * 用户-县展示接件区域,传代码
     */
    public static final String PUBLIC_COUNTY_ID = "public_countyid";


    /**
     * 用户-市展示接件区域,传代码
     */
    public static final String PUBLIC_CITY_ID = "public_cityid";

    /**
     * 用户-省展示接件区域,传名称
     */
    public static final String PUBLIC_PROVINCE_NAME = "public_provincename";


    /**
     * 用户-县展示接件区域,传名称
     */
    public static final String PUBLIC_COUNTY_NAME = "public_countyname";


    /**
     * 用户-市展示接件区域,传名称
     */
    public static final String PUBLIC_CITY_NAME = "public_cityname";


    //星星取货
    /**
     * 星星平台用户名
     */
    public static final String STAR_NAME = "star_name";

    /**
     * 星星平台手机号
     */
    public static final String STAR_PHONE = "star_phone";

    /**
     * 云信accid
     */
    public static final String STAR_ACCID = "star_accid";

    /**
     * 网易-云信API token
     */
    public static final String STAR_IM_TOKEN = "star_im_token";

    /**
     * 接口用token
     */
    public static final String STAR_TOKEN = "star_token";

    /**
     * 头像
     */
    public static final String STAR_HEAD_IMAGE = "star_head_image";

    /**
     * 合作方accid
     */
    public static final String STAR_PARTNER = "star_partner";

    /**
     * 环信code
     */
    public static final String STAR_IM_CODE = "star_im_code";

    /**
     * 用户id
     */
    public static final String STAR_USER_ID = "star_user_id";


    /**
     * Bs系统使用的 JpushId
     */
    public static final String STAR_JPUSH_TOKEN = "star_jpush_token";

}
