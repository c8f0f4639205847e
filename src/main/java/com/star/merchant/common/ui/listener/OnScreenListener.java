package com.star.merchant.common.ui.listener;

/**
 * Positions are -1 when nothing is selected.
 */
public interface OnScreenListener {
    /**
     * 筛选，-1为未选
     * @param position1 快递公司选中位置
     * @param express 快递公司名称
     * @param position2 日期选中位置
     * @param date 日期名称
     */
    void onScreen(int position1, String express, int position2, String date);
}
