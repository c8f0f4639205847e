/*
 * A generic event that pairs a String title, naming the action, with a typed content payload. The
 * constants supply the title values. Titles are told apart only by their string value, so a new
 * title needs text different from every existing one.
 */
package com.star.merchant.common.bean;

public class MessageEvent<T> {

    public static final String REUPLOAD_SUCCESS = "reupload_success";
    public static final String SMS_RESEND_RESULT = "sms_resend";
    public static final String BACK_STATE = "back_state";
    public static final String SCAN_MODE = "scan_mode";
    public static final String PROBLEM_UPDATE_WAIT = "problem_update_wait";
    public static final String PROBLEM_UPDATE_HAS = "problem_update_has";
    public static final String PROBLEM_LIST_WAIT = "problem_list_wait";
    public static final String PROBLEM_LIST_HAS = "problem_list_has";
    public static final String EX_WAREHOUSE_STATE = "ex_warehouse_state";
    public static final String CURRENT_APP_LIST = "current_app_list";
    public static final String OTHER_APP_LIST = "other_app_list";
    public static final String ASSOCIATION_MSG = "association_msg";
    public static final String UPLOAD_ALARM = "upload_alarm";
    public static final String IM_HEAD_IMG_SYSTEM = "im_head_img_system";
    public static final String IM_HEAD_IMG_MSG_LIST = "im_head_img_msg_list";
    public static final String IM_HEAD_IMG_ADDRESS = "im_head_img_address";
    public static final String USER_LIST_FIRST = "user_list_first";
    public static final String USER_LIST_VISIT = "user_list_visit";
    public static final String USER_UPDATE_FIRST = "user_update_first";
    public static final String USER_UPDATE_VISIT = "user_update_visit";
    public static final String TO_PIECE_ENTRY = "to_piece_entry";
    public static final String UPDATE_VISIT_STATE = "update_visit_state";
    public static final String DELETE_CUSTOMER = "delete_customer";
    public static final String REPLACE_PAYMENT = "replace_payment";
    public static final String RECHARGE_STATE = "recharge_state";
    public static final String HW_OCR_PHONE = "hw_ocr_phone";
    /**
     * Its value is "query_sms", which does not follow the constant's name, so any code that
     * compares raw strings must use that text.
     */
    public static final String REFRESH_QUERY = "query_sms";


    //对象
    T content;
    //Action
    String title;

    /**
     * Neither argument is checked, so title or content may be null. T is chosen by the sender, and
     * whoever reads getContent() must know which type goes with each title, or the cast at the use
     * site throws ClassCastException.
     */
    public MessageEvent(String title, T content) {
        this.title = title;
        this.content = content;
    }

    /**
     * title and content have no access modifier, so classes in this package can also read or
     * change them without these methods.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

}
