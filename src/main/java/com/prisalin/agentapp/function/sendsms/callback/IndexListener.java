/*
 * Callback that reports a changed index as a plain int, with no range checks.
 */
package com.prisalin.agentapp.function.sendsms.callback;

public interface IndexListener {
    void onIndexChanged(int index);
}
