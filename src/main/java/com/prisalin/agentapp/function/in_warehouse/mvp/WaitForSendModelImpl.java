/*
 * Model contract for loading one page of the pending-pickup list, with results delivered via
 * callback.
 */
package com.prisalin.agentapp.function.in_warehouse.mvp;

import com.star.merchant.common.mvp.IModel;

public interface WaitForSendModelImpl extends IModel {

    void getWaitForSendList(int pageNum,int pageSize,WaitForSendModel.WaitForSendModelInterface waitForSendModelInterface);

}
