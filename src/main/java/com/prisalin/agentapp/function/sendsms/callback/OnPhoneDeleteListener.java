/*
 * Callback that receives a phone string to delete.
 */
package com.prisalin.agentapp.function.sendsms.callback;

public interface OnPhoneDeleteListener {
    public void deletePhone(String phone);
}
