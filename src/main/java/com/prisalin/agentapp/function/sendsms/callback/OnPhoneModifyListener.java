/*
 * Callbacks that SendMsgPhoneAdapter rows use to report an edit, a delete, or a batch-modify
 * request.
 */
package com.prisalin.agentapp.function.sendsms.callback;

import com.star.merchant.common.bean.model.UnSendMsg;

public interface OnPhoneModifyListener {
    public void updateUnSendMsg(String lastPhone, UnSendMsg unSendMsg);
    public void deletePhone(UnSendMsg unSendMsg);
    public void batchModify(int position);
}
