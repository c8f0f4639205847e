/*
 * Lists the home-screen menu entries, each pairing a numeric code with a Chinese label and a
 * drawable resource. The static lookups scan every constant by code and fall back to
 * ADD_APPLICATION, the "更多" entry, when no code matches. getAllMenu collects every code except -1.
 * The setters change the constants themselves, so any change is seen by every user of the enum.
 */
package com.prisalin.agentapp.function.main.enumeration;

import com.prisalin.agentapp.R;

import java.util.ArrayList;

public enum MenuName {
    /**
     * 菜单字段内容
     * */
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
     * Code -1 marks this entry as the fallback for unknown codes and keeps it out of getAllMenu.
     */
    ADD_APPLICATION(-1, "更多", R.drawable.home_morebutton);

    private int code;
    private String name;
    private int drawable;

    MenuName(int code, String name, int drawable) {
        this.code = code;
        this.name = name;
        this.drawable = drawable;
    }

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

    public static String getNameByCode(int code) {
        for (MenuName menuType : values()) {
            if (code == menuType.getCode()) {
                return menuType.getName();
            }
        }
        // An unmatched code falls back here. For example, 10 matches no constant and yields "更多".
        return ADD_APPLICATION.getName();
    }

    public static int getDrawableByCode(int code) {
        for (MenuName menuType : values()) {
            if (code == menuType.getCode()) {
                return menuType.getDrawable();
            }
        }
        // Uses the same fallback as getNameByCode, so an unknown code gets the "更多" icon.
        return ADD_APPLICATION.getDrawable();
    }

    /**
     * The codes come back in declaration order: 5, 6, 7, 8, 9, 11, 12, 13, 14, 15, 16, 17.
     */
    public static ArrayList<Integer> getAllMenu() {
        ArrayList<Integer> allMenu = new ArrayList<>();
        for (MenuName menuType : values()) {
            int code = menuType.getCode();
            // The filter tests the value -1, so any constant whose code is later set to -1 is
            // dropped as well.
            if (code != -1) {
                allMenu.add(code);
            }
        }
        return allMenu;
    }
}
