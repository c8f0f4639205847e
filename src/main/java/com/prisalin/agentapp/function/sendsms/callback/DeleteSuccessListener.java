/*
 * Callback with no arguments, signalling that a delete succeeded.
 */
package com.prisalin.agentapp.function.sendsms.callback;

public interface DeleteSuccessListener {
    public void onSuccess();
}
