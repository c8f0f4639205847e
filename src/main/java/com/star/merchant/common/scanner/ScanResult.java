/*
 * Holds one scan result, the decoded waybill number and the frame bytes it came from; setData
 * keeps the given array itself rather than a copy.
 */
package com.star.merchant.common.scanner;

/**
 * 一次扫描的结果（相机和 ZBar 共用）：运单号和解码所用的图像数据
 */
public class ScanResult {
    /**
     * 运单号（解码出的条码内容）
     */
    private String shipId;
    /**
     * 图像数据（旋转后的预览帧）
     */
    private byte[] data;

    public String getShipId() {
        return shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
