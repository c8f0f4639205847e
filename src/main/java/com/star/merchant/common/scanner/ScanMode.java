/*
 * Gives each scan mode two fixed flags: whether the scan runs in the current screen and whether it
 * covers the full image. CameraScanner reads isFull in surfaceChanged.
 */
package com.star.merchant.common.scanner;

public enum ScanMode
{
    Scan_InCurrent_FULL(true, true),// 当前扫描全图

    Scan_ToOther_FULL(false, true),// 跳转其他扫描全图

    Scan_InCurrent_HALF(true, false);// 当前扫描半图

    private boolean isCurrent = false;

    private boolean isFull = false;

    ScanMode(boolean isCurrent, boolean isFull)
    {
        this.isCurrent = isCurrent;
        this.isFull = isFull;
    }

    public boolean isCurrent()
    {
        return isCurrent;
    }

    public boolean isFull()
    {
        return isFull;
    }
}
