/*
 * Lists home-screen functions as enum constants, each pairing a numeric code with a display name
 * and a drawable resource. The static lookups scan values() for a matching code and fall back to
 * ADD_APPLICATION when none matches. getAllMenu returns every code except -1, in declaration
 * order.
 */
package com.prisalin.agentapp.function.main.menu;

import com.prisalin.agentapp.R;

import java.util.ArrayList;

/**
 * 功能列表
 */

public enum MainMenu {

        /**
         * Codes are the keys the static lookups match on; they are not contiguous, and 10 is not
         * among them.
         */
        SEND_SMS_NEW(5, "发送短信", R.drawable.home_smsbutton),
        GO_TO_WAREHOUSE(6, "入库", R.drawable.home_scanbutton),
        SIGN_SCAN(7, "出库", R.drawable.home_signbutton),
        DELIVERY_LIST(8, "派件列表", R.drawable.home_sendlistbutton),
        CHANGE_LOCATION(9, "包裹移库", R.drawable.home_movebutton),
        USER_LIST(11, "客户列表", R.drawable.home_userlistbutton),
        INFORMATION_RECORD(12, "通知记录", R.drawable.home_tongzhibutton),
        PROBLEM_EXPRESS(13, "问题件", R.drawable.home_wentijian),
        SMS_RECHARGE(14, "短信充值", R.drawable.home_sms_recharge),
        CUSTOMER_COMPLAINTS(15, "客户投诉", R.drawable.home_tousubutton),
        STANDARDIZATION(16, "标准化", R.drawable.home_biaozhunhuabutton),
        PHONE_EX_WAREHOUSE(17, "拍照出库", R.drawable.home_phone_exwarehouse),
        /**
         * Code -1 marks this entry; getAllMenu leaves it out, and the lookups return its values
         * for an unknown code.
         */
        ADD_APPLICATION(-1, "更多", R.drawable.home_morebutton);

        /**
         * Each enum constant is a single shared instance, so the setters below change these fields
         * for every caller in the process.
         */
        private int code;
        private String name;
        private int drawable;

        public int getDrawable() {
                return drawable;
        }

        public void setDrawable(int drawable) {
                this.drawable = drawable;
        }

        public int getCode() {
                return code;
        }

        public void setCode(int code) {
                this.code = code;
        }

        public String getName() {
                return name;
        }

        public void setName(String name) {
                this.name = name;
        }

        MainMenu(int code, String name,int drawable) {
                this.code = code;
                this.name = name;
                this.drawable = drawable;
        }

        /**
         * Returns the name of the first constant whose code matches; 7 gives "出库", while 10
         * matches nothing and gives "更多".
         */
        public static String getNameByCode(int code) {
                for (MainMenu menu : values())
                        if (code == menu.getCode())
                                return menu.getName();
                return ADD_APPLICATION.getName();
        }

        /**
         * Same scan as getNameByCode; an unknown code returns ADD_APPLICATION's drawable.
         */
        public static int getDrawableByCode(int code) {
                for (MainMenu menu : values())
                        if (code == menu.getCode())
                                return menu.getDrawable();
                return ADD_APPLICATION.getDrawable();
        }

        /**
         * Builds a new list on each call; with the codes as declared it holds 5, 6, 7, 8, 9, 11,
         * 12, 13, 14, 15, 16, 17.
         */
        public static ArrayList<Integer> getAllMenu() {
                ArrayList<Integer> moduleCode = new ArrayList<>();
                for (MainMenu menu : values()) {
                        int code = menu.getCode();
                        if (code != -1) {
                                moduleCode.add(code);
                        }
                }
                return moduleCode;
        }
}
