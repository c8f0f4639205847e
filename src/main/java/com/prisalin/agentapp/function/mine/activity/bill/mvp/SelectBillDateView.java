/*
 * Receives the current year, month and day together with their positions in the picker arrays.
 */
package com.prisalin.agentapp.function.mine.activity.bill.mvp;

import com.star.merchant.common.mvp.IView;

public interface SelectBillDateView extends IView {
    void showDate(String year, String month, String day, int yearPosition, int monthPosition, int dayPosition);
}
