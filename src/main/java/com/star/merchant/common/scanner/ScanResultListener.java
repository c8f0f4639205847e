package com.star.merchant.common.scanner;

/**
 * 扫描结果的回调
 */
public interface ScanResultListener {

    /**
     * @param isSuccess 扫描结果是否成功
     * @param shipId    运单号
     * @param data      图像数据
     */
    void scanResult(boolean isSuccess, String shipId, byte[] data);
}
