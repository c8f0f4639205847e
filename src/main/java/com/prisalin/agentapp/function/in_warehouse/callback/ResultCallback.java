/*
 * Declares one listener method that receives a WaitForSend item as result.
 */
package com.prisalin.agentapp.function.in_warehouse.callback;

import com.star.merchant.common.model.entity.WaitForSend;

/**
 * Description 成功回调
 */
public interface ResultCallback {
    void onResult(WaitForSend item);
}
