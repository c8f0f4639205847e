// Stands in for Android-PickerView's time callback (com.bigkoo.pickerview.listener; not on Maven Central).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /** The user confirmed date; v is the picker's view. */
    void onTimeSelect(Date date, View v);
}
