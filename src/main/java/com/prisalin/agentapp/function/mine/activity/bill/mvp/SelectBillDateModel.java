/*
 * Supplies the current date, formatted with the utility's year-month-day pattern, for the date
 * picker.
 */
package com.prisalin.agentapp.function.mine.activity.bill.mvp;

import com.star.merchant.common.utils.DateFormatUtils;

public class SelectBillDateModel implements SelectBillDateModelImpl {
    @Override
    public String getDate() {
        return DateFormatUtils.getCurrentDate(DateFormatUtils.dateFormatYMD);
    }
}
