/*
 * Declares one listener method that receives a WaitForSend item on completion.
 */
package com.prisalin.agentapp.function.in_warehouse.callback;

import com.star.merchant.common.model.entity.WaitForSend;

/**
 * Description 完成回调
 */
public interface CompleteCallback {
    void onComplete(WaitForSend item);
}
