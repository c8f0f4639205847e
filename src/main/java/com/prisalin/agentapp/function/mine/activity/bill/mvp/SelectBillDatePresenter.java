/*
 * Splits the model's current date into year, month and day, and finds each part's index in the
 * picker arrays before passing both to the view.
 */
package com.prisalin.agentapp.function.mine.activity.bill.mvp;

import com.star.merchant.common.mvp.BasePresenter;
import com.star.merchant.common.utils.StringUtils;

import java.util.Arrays;

public class SelectBillDatePresenter extends BasePresenter<SelectBillDateModel, SelectBillDateView> {
    @Override
    protected void onDetach() {

    }

    public void initDate(String[] years, String[] months, String[] days) {
        if (model == null) return;
        String date = model.getDate();
        String year, month, day;
        // The fixed offsets assume the year is at characters 0-3, the month at 5-6 and the day
        // from 8 on.
        year = date.substring(0, 4);
        month = date.substring(5, 7);
        day = date.substring(8);
        // A leading zero is dropped, so "07" becomes "7" and "12" stays as it is, letting the
        // values match array entries written without padding.
        if (StringUtils.equals(month.substring(0, 1), "0")){
            month =  month.substring(1);
        }
        if (StringUtils.equals(day.substring(0, 1), "0")) {
            day = day.substring(1);
        }
        // indexOf gives -1 when a part is not found in its array.
        int yearPosition = Arrays.asList(years).indexOf(year);
        int monthPosition = Arrays.asList(months).indexOf(month);
        int dayPosition = Arrays.asList(days).indexOf(day);
        if (getView() != null) {
            getView().showDate(year, month, day, yearPosition, monthPosition, dayPosition);
        }
    }

}
