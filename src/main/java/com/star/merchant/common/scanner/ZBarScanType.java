/*
 * Scan modes, each fixing two flags at construction: whether scanning happens on the current
 * screen and whether it covers the full screen. ZBarScanner reads isFull() in surfaceChanged.
 */
package com.star.merchant.common.scanner;

/**
 * 类型 （当前界面扫描，是否为全屏扫描）
 */
public enum ZBarScanType {
    /**
     * 当前界面扫描
     */
    Scan_InCurrent_FULL(true,true),
    /**
     * 切换到下一界面扫描
     */
    Scan_ToOther_FULL(false,true),
    /**
     * 当前界面扫描
     */
    Scan_InCurrent_HALF(true,false);

    /**
     * 是否为当前界面扫描
     */
    private boolean isCurrent = false;
    /**
     * 是否为全屏扫描
     */
    private boolean isFull = false;

    ZBarScanType(boolean isCurrent, boolean isFull) {
        this.isCurrent = isCurrent;
        this.isFull = isFull;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public boolean isFull() {
        return isFull;
    }
}
