/*
 * Callback contract that receives the WaitForSend record after it is deleted from the
 * pending-pickup list.
 */
package com.prisalin.agentapp.function.in_warehouse.callback;

import com.star.merchant.common.model.entity.WaitForSend;

/**
 * Description:待揽件列表删除成功回调
 */

public interface DeleteSuccessListener {
    void deleteSuccess(WaitForSend model);
}
