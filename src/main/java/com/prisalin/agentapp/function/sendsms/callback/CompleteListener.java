/*
 * Callback that carries a single no-argument notice that some work has finished.
 */
package com.prisalin.agentapp.function.sendsms.callback;

public interface CompleteListener {
    void onComplete();
}
