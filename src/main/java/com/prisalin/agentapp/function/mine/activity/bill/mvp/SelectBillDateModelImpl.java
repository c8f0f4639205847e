/*
 * Contract for a model that returns the current date as a string.
 */
package com.prisalin.agentapp.function.mine.activity.bill.mvp;

import com.star.merchant.common.mvp.IModel;

public interface SelectBillDateModelImpl extends IModel {
    String getDate();
}
