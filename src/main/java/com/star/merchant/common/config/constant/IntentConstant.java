/*
 * Gathers the keys and codes that screens use to hand data to one another. String constants name
 * the extras a sender puts on an Intent and the receiver reads back, and int constants are request
 * codes with their matching result codes. Sender and receiver must use the same value for a
 * handoff to work, so changing a constant affects both ends at once. Every request code here
 * equals its result code except the come-time pair.
 */
package com.star.merchant.common.config.constant;

/**
 * Intent 常量
 */
public class IntentConstant {

    // 申请类型
    public static final String REGISTER_AGENT_TYPE = "register_agent_type";
    // 申请用户id
    public static final String REGISTER_USER_ID = "register_user_id";
    // 申请代理id
    public static final String REGISTER_AGENT_ID = "register_agent_id";
    // 申请注册账号
    public static final String REGISTER_ACCOUNT = "register_account";
    // 申请用户类型
    public static final String REGISTER_USER_TYPE = "register_user_type";

    public static final String REGISTER_FROM = "register_from";

    public static final String REGISTER_OTHER_STORE = "register_other_store";

    // 网点标志
    public static final String REGISTER_DOT = "register_dot";
    // 已开店
    public static final String REGISTER_STORE = "register_store";
    // 申请身份证
    public static final String REGISTER_IDENTITY = "register_identity";
    // 申请审核失败 原因
    public static final String REGISTER_FAILURE = "register_failure";

    /**
     * Unlike the short snake_case keys around it, this value is a dotted, package-style string and
     * must be matched in full.
     */
    public static final String COUNTY_IS_OK = "com.prisalin.COUNTY_IS_OK";

    /** 选择联系人 */
    public static final int REQUEST_CHOOSE_CONTACT = 23;
    /** 修改地址 */
    public static final int REQUEST_MODIFY_ADDRESS = 21;
    /**
     * Request and result share 21 here; the add-address and choose-area pairs below do the same
     * with 22 and 23.
     */
    public static final int RESULT_MODIFY_ADDRESS = 21;
    /** 添加地址 */
    public static final int REQUEST_ADD_ADDRESS = 22;
    public static final int RESULT_ADD_ADDRESS = 22;
    /** 选择地址 */
    public static final int REQUEST_CHOOSE_AREA = 23;
    public static final int RESULT_CHOOSE_AREA = 23;
    /** 修改地址 通讯录返回码 */
    public static final int REQUEST_ADDRESS_BOOK = 11;
    public static final int RESULT_ADDRESS_BOOK = 11;
    /** 包裹操作 */
    public static final String EXTRA_PARCEL_OPERATION = "extra_parcel_operation";
    /** 揽件来源标志 */
    public static final String EXTRA_COLLECT_FROM = "extra_collect_from";
    /** 修改地址 来源标志 */
    public static final String EXTRA_ADDRESS_FROM_FLAG = "extra_address_from_flag";
    /** 修改地址 地址类型标志 */
    public static final String EXTRA_ADDRESS_TYPE_FLAG = "extra_address_type_flag";
    /** 修改地址 地址部分信息 省*/
    public static final String EXTRA_PROVINCE_CODE = "extra_province_code";
    /**
     * Each address level has a code key and a name key, so with the city and county pairs below a
     * full area pick uses six keys.
     */
    public static final String EXTRA_PROVINCE_NAME = "extra_province_name";
    /** 修改地址 地址部分信息 市区*/
    public static final String EXTRA_CITY_CODE = "extra_city_code";
    public static final String EXTRA_CITY_NAME = "extra_city_name";
    /** 修改地址 地址部分信息 区县*/
    public static final String EXTRA_COUNTY_CODE = "extra_county_code";
    public static final String EXTRA_COUNTY_NAME = "extra_county_name";
    /**
     * The come-time request is 31 but its result, RESULT_CHOOSE_COME_TIME, is 32, so a handler
     * must test the result against 32, not 31.
     */
    public static final int REQUEST_CHOOSE_COME_TIME = 31;
    /** 修改地址 地址操作 0-增加 1-修改 */
    public static final String EXTRA_ADDRESS_OPERATION_FLAG = "extra_address_operation_flag";
    /** 修改地址 信息 */
    public static final String EXTRA_ADDRESS_INFO = "extra_address_info";
    public static final int RESULT_CHOOSE_COME_TIME = 32;
    /** 选择快递员FOR发快递 1-拾件，2-派件 3-拾件派件*/
    public static final int REQUEST_CHOOSE_COURIER = 51;
    /**
     * Shares 51 with the request; the pick or dispatch choice itself travels under
     * EXTRA_COURIER_INFO.
     */
    public static final int RESULT_CHOOSE_COURIER = 51;
    /** 选择快递员 拾件派件标识 */
    public static final String EXTRA_COURIER_INFO = "extra_courier_info";
    /** 选择到货时间标识 */
    public static final String EXTRA_COME_DATE = "extra_come_date";
    /**
     * The arrival window is split over three keys: the date above plus a start time and an end
     * time, each put and read separately.
     */
    public static final String EXTRA_COME_START_TIME = "extra_come_start_time";
    public static final String EXTRA_COME_END_TIME = "extra_come_end_time";
    public static final String EXTRA_COURIER_ID = "extra_courier_id";
    /** 选择快递员 网点编号 */
    public static final String EXTRA_BRANCH_ID = "extra_branch_id";
    /** 用户地址信息 */
    public static final String EXTRA_USER_LAT = "extra_user_lat";
    /**
     * This is the longitude half of the user position that EXTRA_USER_LAT starts.
     */
    public static final String EXTRA_USER_LON = "extra_user_lon";
    /** 收藏点标识 */
    public static final String EXTRA_BRANCH_NAME = "extra_branch_name";
    public static final String EXTRA_POINT_LAT = "extra_point_lat";
    /**
     * Its value uses the "extra_point_" prefix like EXTRA_POINT_LAT, not a "branch" one, so
     * raw-string lookups must use "extra_point_lon".
     */
    public static final String EXTRA_BRANCH_LON = "extra_point_lon";
    /** 收藏点列表标识 */
    public static final String EXTRA_BRANCH_LIST = "extra_point_list";
    /** 快递员列表标识 */
    public static final String EXTRA_COURIER_LIST = "extra_member_list";
    /** 联系电话标识 */
    public static final String EXTRA_MOBILE = "extra_user_mobile";
    /** 登陆用户信息 */
    public static final String EXTRA_FLAG = "extra_flag";
    /**
     * This is a separate key from EXTRA_FLAG, so both can be set on the same Intent without one
     * overwriting the other.
     */
    public static final String EXTRA_FLAG_COLLECT = "extra_flag_collect";
    /** 投递件内单号标识 */
    public static final String EXTRA_MAIL_INFO = "extra_mail_info";
    /**
     * The mail number and mail type keys sit beside EXTRA_MAIL_INFO as separate extras.
     */
    public static final String EXTRA_MAIL_NO = "extra_mail_no";
    public static final String EXTRA_MAIL_TYPE = "extra_mail_type";
    /** 头像相关标识*/
    public static final int REQUEST_PHOTO_ALBUM = 12;
    public static final String EXTRA_HEAD_PHOTO_FLAG = "extra_head_photo_flag";
    /**
     * Camera, album and crop requests take 61 to 63, a block apart from every other request code
     * in this class.
     */
    public static final int REQUEST_SYSTEM_CAMERA = 61;
    public static final int REQUEST_SYSTEM_ALBUM = 62;
    public static final int REQUEST_PHOTO_CUT = 63;
    /** 生成订单标识*/
    public static final String EXTRA_ORDER_ID = "extra_order_id";
    public static final String EXTRA_ORDER_DETAIL = "extra_order_id";
    /** 登录页面来源标识 */
    public static final String EXTRA_LOGIN_FROM = "extra_login_from";
    /** 请求二维码登录页面 */
    public static final int REQUEST_LOGIN_FROM = 10;
    /** 返回二维码登录页面 */
    public static final int RESULT_LOGIN_FROM = 10;
    /** 请求二维码派件页面 */
    public static final int REQUEST_LOGIN_FROM_SEND = 12;
    /** 返回二维码派件页面 */
    public static final int RESULT_LOGIN_FROM_SEND = 12;
    /** 请求扫码页面 */
    public static final int REQUEST_SCAN = 11;
    /** 返回扫码页面 */
    public static final int RESULT_SCAN = 11;
    /** 扫码登录标识 */
    public static final String EXTRA_SCAN_LOGIN_KEY = "extra_scan_login_key";
    public static final int REQUEST_ADDRESS = 13;
    public static final int RESULT_ADDRESS = 13;
    /** 默认地址标识 */
    public static final int REQUEST_ORIGINAL_ADDRESS = 41;
    /**
     * Origin and destination address requests use 41 and 42, each equal to its result code, so the
     * two flows are told apart by number.
     */
    public static final int RESULT_ORIGINAL_ADDRESS = 41;
    public static final int REQUEST_DESTINATION_ADDRESS = 42;
    public static final int RESULT_DESTINATION_ADDRESS = 42;
    /** 登录页面标识 */
    public static final String LOGIN = "login";
    public static final String GO_TO_WAREHOUSE = "go_to_warehouse";

    /** 入库扫描*/
    //输入还是输入运单
    public static final String INTO_MODE_ORDER = "order";
    /**
     * These are the two scan-entry modes, "order" and "number". Unlike the extra_ keys they are
     * values, matched as exact strings.
     */
    public static final String INTO_MODE_NUMBER = "number";
    public static final String PICK_CODE_MODULE = "pick_code_module";
    /** 消息模板信息标识*/
    public static final String MSG_TEMPLATE_ASK = "ask";
    /**
     * These are the template kinds "ask" and "notify", followed by two send modes, unified and
     * meanwhile. Like the scan modes, they are short values rather than extra keys.
     */
    public static final String MSG_TEMPLATE_NOTIFY = "notify";
    public static final String MSG_SEND_UNIFIED = "unified";
    public static final String MSG_SEND_MEANWHILE = "meanwhile";
    public static final String EXTRA_MSG_DETAIL = "extra_msg_detail";
    /** 修改地址来源标识*/
    public static final String EXTRA_MODIFY_ADDRESS_FROM = "EXTRA_MODIFY_ADDRESS_FROM";
    /** 速递仓 */
    public static final String FAST_WAREHOUSE = "fast_warehouse";

    /** 广告链接 */
    public static final String EXTRA_BANNER_URL = "extra_banner_url";

    /**签收通知*/
    public static final String SIGN_NOTIFICATION = "sign_notification";
}
