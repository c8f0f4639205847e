/*
 * Callback that receives a scan result as a single string message.
 */
package com.star.merchant.common.scanner;

public interface ScanFragmentListener {
    void processScanResult(String msg);
}
