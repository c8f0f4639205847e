/*
 * View contract for the pending-pickup screen: it receives the row list, a state code and whether
 * more pages exist.
 */
package com.prisalin.agentapp.function.in_warehouse.mvp;

import com.star.merchant.common.model.entity.WaitForSend;
import com.star.merchant.common.mvp.IView;

import java.util.List;

public interface WaitForSendView extends IView {

    void showData(List<WaitForSend> modelList);    //显示待揽件数据
    void showState(int state);    //显示界面状态
    void showHasMore(boolean hasMore);
}
