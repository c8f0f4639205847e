/*
 * Static helpers that read the OS release, the device model and the free space on external
 * storage; the storage call returns -1 when the value cannot be read.
 */
package com.star.merchant.common.util2;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * Android系统版本
     */
    public static String getOsVersion(){
        // No separator is added, so a release of 9 gives "Android9".
        return "Android" + Build.VERSION.RELEASE;

    }

    /**
     * 设备型号
     */
    public static String getDeviceModel(){
        return Build.MODEL;
    }

    /**
     * 外部存储的可用空间
     */
    public static long getAvailableStorage() {
        if (FileUtils.isSdCardMounted()) {
            try {
                File path = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(path.getPath());
                // Casting to long before multiplying keeps large sizes from overflowing int:
                // 1,000,000 blocks of 4096 bytes is 4,096,000,000, which is above the int maximum.
                return (long)statFs.getAvailableBlocks() * statFs.getBlockSize();
            } catch (Exception e) {
                LogUtils.logThrowable(e);
                return -1;
            }
        } else {
            return -1;
        }
    }
}
