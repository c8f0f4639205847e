/*
 * Receives the courier company and ship number of the row chosen for signing.
 */
package com.prisalin.agentapp.function.ex_warehouse.callback;

/**
 * 签收回调
 */

public interface OnSignScanListener {
    void signScan(String company, String shipId);
}
