/*
 * Single-method callback reporting whether an operation succeeded, as one boolean.
 */
package com.prisalin.agentapp.function.complaints.callback;

public interface BooleanCallback {

    void onResult(boolean isSuccess);

}
