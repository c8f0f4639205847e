/*
 * Declares one listener method that receives the WaitForSend item on error.
 */
package com.prisalin.agentapp.function.in_warehouse.callback;

import com.star.merchant.common.model.entity.WaitForSend;

/**
 * Description 错误回调
 */
public interface ErrorCallback {
    void onError(WaitForSend item);
}
