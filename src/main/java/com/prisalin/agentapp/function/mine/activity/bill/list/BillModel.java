/*
 * Marker model for the bill list; it adds nothing to MvpModel.
 */
package com.prisalin.agentapp.function.mine.activity.bill.list;

import com.star.merchant.common.mvp.MvpModel;

public interface BillModel extends MvpModel {
}
