/*
 * Receives each scan outcome; CameraScanner passes an empty code and null data on failure.
 */
package com.star.merchant.common.scanner;

/**
 * 扫描回调接口
 */
public interface ScanCallback
{

    void onScanResult(boolean isSuccess, String code, byte[] data);
}
