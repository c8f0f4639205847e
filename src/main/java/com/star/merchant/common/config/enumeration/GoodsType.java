/*
 * Maps goods categories between the string codes "0" to "13" and Chinese labels. Each lookup scans
 * values() in declaration order with StringUtils.equals. The code and label lookups return QiTa
 * when nothing matches, and getDes returns an empty string. Because the codes run in the same
 * order as the constants, the label at position i of getDesList has code i; for example, position
 * 4 holds WanJv's label, code "4".
 */
package com.star.merchant.common.config.enumeration;

import com.star.merchant.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public enum GoodsType {
    ShiPin("0", "食品"),
    DianZi("1", "电子产品"),
    ShuJi("2", "书籍"),
    YiWu("3", "衣物"),
    WanJv("4", "玩具"),
    GuiZhong("5", "贵重品"),
    WenJian("6", "文件票据"),
    HuaZhuang("7", "化妆品"),
    TiYu("8", "体育用品"),
    GongYi("9", "工艺品"),
    YiQi("10", "电子仪器"),
    BanGong("11", "办公用品"),
    ShouCang("12", "收藏品"),
    QiTa("13", "其他");

    private String mCode = "";
    private String mDes = "";

    GoodsType(String code, String des) {
        mCode = code;
        mDes = des;
    }

    public String getCode() {
        return mCode;
    }

    public String getDes() {
        return mDes;
    }

    public static GoodsType getTypeByCode(String code) {
        GoodsType[] shoeTypes = values();
        for (GoodsType shoeType : shoeTypes) {
            if (StringUtils.equals(shoeType.getCode(), code)) {
                return shoeType;
            }
        }
        // An unmatched code such as "14" returns QiTa, whose own code is "13".
        return QiTa;
    }

    public static GoodsType getTypeByDes(String des) {
        GoodsType[] shoeTypes = values();
        for (GoodsType shoeType : shoeTypes) {
            if (StringUtils.equals(shoeType.getDes(), des)) {
                return shoeType;
            }
        }
        return QiTa;
    }

    public static String getDes(String code) {
        GoodsType[] shoeTypes = values();
        for (GoodsType shoeType : shoeTypes) {
            if (StringUtils.equals(shoeType.getCode(), code)) {
                return shoeType.getDes();
            }
        }
        // No match gives an empty string here, unlike getTypeByCode, which returns QiTa.
        return "";
    }

    public static List<String> getDesList() {
        List<String> desList = new ArrayList<>();
        GoodsType[] shoeTypes = values();
        for (GoodsType shoeType : shoeTypes) {
            desList.add(shoeType.getDes());
        }
        return desList;
    }
}
