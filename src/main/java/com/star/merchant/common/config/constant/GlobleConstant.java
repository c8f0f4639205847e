/*
 * Holds app-wide constants: string keys for states, prompts and results, a launch delay in
 * milliseconds, four integer view-state codes, a negative SMS result code, the JavaScript bridge
 * object name and three image fields that can be reassigned. All members are static, so callers
 * read them through the class without creating an instance. Changing a value changes every place
 * that compares against it.
 */
package com.star.merchant.common.config.constant;

/**
 * 常量
 *
 */
public class GlobleConstant {

    /** 启动页停留时长 */
    public static final int LAUNCH_DURATION = 1000;

    public static final String NO_AUDIT = "no_audit";

    /** 第一次使用 */
    public static final String FIRST_USER = "first_user";

    public static final String STANDARD_APPLY = "standard_apply";

    public static final String STANDARD_ACCEPT = "standard_accept";

    /** 访问用户 */
    public static final String VISIT_USER = "visit_user";

    /** 注册审核状态 */

    public static final String REGISTER_AUDIT_STATE_SUSPEND = "aduit_suspend";
    /**
     * These audit-state values begin with "aduit_", so none of them equals the AUDIT_WAITING,
     * AUDIT_PASS or AUDIT_FAIL values further down, which begin with "audit_". The two groups
     * cannot stand in for each other.
     */
    public static final String REGISTER_AUDIT_STATE_FAILURE = "aduit_fail";
    public static final String REGISTER_AUDIT_STATE_PASS = "aduit_pass";
    public static final String REGISTER_AUDIT_STATE_WAITTING = "aduit_waitting";
    public static final String REGISTER_AUDIT_STATE_CLOSE = "aduit_close";

    /**成功*/
    public static final String WAREHOUSE_SUCCESS = "warehouse_success";
    public static final String EX_WAREHOUSE_SUCCESS = "ex_warehouse_success";
    public static final String NOT_GO_TO = "not_go_to";
    public static final String BACK_PACKAGE = "back_package";
    public static final String NOT_FAST_SHIP = "not_fast_ship";

    /**三态*/
    public static final int STATE_LOADING = 1;
    /**
     * The view states take the distinct values 1 to 4, from loading through error. A new state
     * needs a number outside that range to stay distinguishable.
     */
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_ERROR = 4;

    /**
     * Held as the String "1", not an int, so it never equals an Integer 1 and compares only
     * against text.
     */
    public static final String URL_SOURCE = "1";

    /** 特殊用户 */
    public static final String SPECIAL_USER = "special_user";

    /**过期*/
    public static final String HAS_OUT_OF = "has_out_of";

    /**已退回*/
    public static final String HAS_BACK = "has_back";

    /**短信不足*/
    public static final int SMS_NOT_ENOUGH = -5;

    /**已签收 */
    public static final String HAS_SIGNED = "has_signed";

    /**重复订单 */
    public static final String SCAN_REPEAT = "scan_repeat";

    /**首字符*/
    public static final String ET_LETTER_PIECE_CODE = "et_letter_piece_code";
    public static final String ET_WEEK_PIECE_CODE = "et_week_piece_code";
    public static final String ET_FOUR_PIECE_CODE = "et_four_piece_code";
    public static final String ET_DATE_PIECE_CODE = "et_date_piece_code";
    /**扫描可能存在的问题*/
    public static final String MAY_SPECIAL = "may_special";
    /**
     * This is the only upper-case value in this group, so "scan_fail" in lower case is a different
     * string.
     */
    public static final String SCAN_FAIL = "SCAN_FAIL";
    /**申请合作**/
    public static final String COOPERATION_APPLY = "cooperation_apply";
    /**请输入正确的运单号*/
    public static final String INPUT_RIGHT_SHIPID = "input_right_shipid";
    /**运单异常 */
    public static final String DELIVERY_SHIPMENT_BAD = "shipment_bad";
    /**请输入手机号码 */
    public static final String MOBILE_NOT_NULL = "mobile_not_null";
    /** 是否代付 */
    public static final String PAY_FOR_ANOTHER = "pay_for_another";
    /** 请选择模板 */
    public static final String TEMPLATE_CONTENT = "template_content";

    /**
     * Both token error codes are plain literals; the "$" and the digits are ordinary characters in
     * a Java string.
     */
    public static final String ERROR_CODE_KEY_OUT_OF_DATE = "NO_PRIVATE_KEY_$_TOKEN";
    public static final String ERROR_CODE_TOKEN_OUT_OF_DATE = "NO_3DEX_4_TOKEN";

    /** 审核中 */
    public static final String AUDIT_WAITING = "audit_waiting";
    /** 审核成功 */
    public static final String AUDIT_PASS = "audit_pass";
    /** 审核失败 */
    public static final String AUDIT_FAIL = "audit_fail";
    public static final String ENTRY_FAIL = "entry_fail";
    public static final String ENTRY_SUCCESS = "entry_success";

    /**
     * app_id  默认 aapp
     */
    public static final String APP_ID = "aapp";
    public static final String APP_USER_AGENT_ID = "yundaagentapp";

    /**
     * Kept as a String; ERROR_PHONE next to it is a key, not a number.
     */
    public static final String YD_SERVER_PHONE = "95546";
    public static final String ERROR_PHONE = "error_phone";

    /*************  与js交互 *****************/
    // js交互 对象名字
    public static final String  MY_JS_OBJECT_NAME = "YDJavascript";
    /**************  银达通独有 ***************/
    // 备用金
    public static final String AGENCY_FUND = "agency_fund";

    /**
     * These three are not final and start empty, so any code may assign them at run time and the
     * value is shared across the whole process. A read before assignment gets the initial value.
     */
    public static String IMG_STORE_OUTLOOK= "";
    public static String IMG_OPERATING_AREA= "";
    public static String IMG_CASHIER= "";

    public static final String API_EMPTY_CODE = "";


}
