/*
 * Maps complaint categories between a numeric string code and a Chinese label. Every lookup walks
 * values() in declaration order and compares with StringUtils.equals. The code and label lookups
 * fall back to QiTa when nothing matches, while getDes falls back to an empty string. getDesList
 * returns the labels in declaration order, so list position i matches values()[i].
 */
package com.star.merchant.common.config.enumeration;

import com.star.merchant.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public enum ComplainType {
        YanWu("1004", "快件延误"),
        DiuShi("1005", "快件丢失"),
        PoSun("1006", "快件破损短少"),
        Service("1007", "服务态度"),
        QiTa("1008", "其他");

    private String mCode = "";
    private String mDes = "";

    ComplainType(String code, String des) {
        mCode = code;
        mDes = des;
    }

    public String getCode() {
        return mCode;
    }

    public String getDes() {
        return mDes;
    }

    public static ComplainType getTypeByCode(String code) {
        ComplainType[] shoeTypes = values();
        for (ComplainType shoeType : shoeTypes) {
            if (StringUtils.equals(shoeType.getCode(), code)) {
                return shoeType;
            }
        }
        // An unmatched code such as "1003" returns QiTa, so a caller cannot tell it apart from a
        // real "1008".
        return QiTa;
    }

    public static ComplainType getTypeByDes(String des) {
        ComplainType[] shoeTypes = values();
        for (ComplainType shoeType : shoeTypes) {
            if (StringUtils.equals(shoeType.getDes(), des)) {
                return shoeType;
            }
        }
        return QiTa;
    }

    public static String getDes(String code) {
        ComplainType[] shoeTypes = values();
        for (ComplainType shoeType : shoeTypes) {
            if (StringUtils.equals(shoeType.getCode(), code)) {
                return shoeType.getDes();
            }
        }
        // No match gives an empty string here, not QiTa's label.
        return "";
    }

    public static List<String> getDesList() {
        List<String> desList = new ArrayList<>();
        ComplainType[] shoeTypes = values();
        for (ComplainType shoeType : shoeTypes) {
            desList.add(shoeType.getDes());
        }
        return desList;
    }
}
