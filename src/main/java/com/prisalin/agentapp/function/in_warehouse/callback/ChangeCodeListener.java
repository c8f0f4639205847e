/*
 * Callback contract that receives the WaitForSend record after its pickup code has been changed.
 */
package com.prisalin.agentapp.function.in_warehouse.callback;

import com.star.merchant.common.model.entity.WaitForSend;

/**
 * Description:修改取件码修改成功回调
 */

public interface ChangeCodeListener {
    void changeCode(WaitForSend model);
}
