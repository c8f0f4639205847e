/*
 * Callback that receives a pick code and its carrier company as strings.
 */
package com.prisalin.agentapp.function.ex_warehouse.callback;

public interface ResultCallback {
    void onResult(String pickCode, String company);
}
