/*
 * Contract for the bill model: one paged bill-list request whose results go to a
 * BillModelInterface callback.
 */
package com.prisalin.agentapp.function.mine.activity.bill.mvp;

import com.star.merchant.common.mvp.IModel;

public interface BillModelImpl extends IModel {
    void getBillList(String agentBelongCode, String dateNum, int currentPage, int pagerSize, BillModel.BillModelInterface callback);
}
