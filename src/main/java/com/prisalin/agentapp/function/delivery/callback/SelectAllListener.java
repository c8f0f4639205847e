/*
 * Callback notified when the select-all state turns on or off.
 */
package com.prisalin.agentapp.function.delivery.callback;

public interface SelectAllListener {
    void onAllSelectedChanged(boolean allSelected);
}
