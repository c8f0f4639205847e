/*
 * Callback contract that receives the WaitForSend record after its phone number has been changed.
 */
package com.prisalin.agentapp.function.in_warehouse.callback;

import com.star.merchant.common.model.entity.WaitForSend;

/**
 * Description:修改电话号码成功回调
 */


public interface ChangePhoneListener {
    void changePhone(WaitForSend model);
}
