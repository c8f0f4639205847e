/*
 * Callback contract for anything that can be reset to its initial state.
 */
package com.prisalin.agentapp.function.delivery.callback;

public interface Resettable {
    void reset();
}
