/*
 * Gathers device and app facts: brand, model, IMEI, storage and RAM size, API level, OS version
 * property, locale and time zone go into a DeviceInfo, while package name, label and version go
 * into an AppInfo, and the Android ID is read separately. Most probes check their system service
 * or permission first and catch failures, falling back to null, 0 or a default instead of
 * throwing. RAM comes from parsing the MemTotal entry of /proc/meminfo, and storage from StatFs on
 * the external storage directory.
 */
package com.netease.nimlib.analyze.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.nimlib.analyze.common.Logger;
import com.netease.nimlib.analyze.common.utils.PermissionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * 设备信息相关助手
 */

final class DeviceInfoHelper {

    /**
     * 获取设备信息
     */
    static DeviceInfo getDeviceInfo(Context context) {
        String manufacturer = Build.BRAND;

        String deviceModel = Build.MODEL;

        // Null when the context, telephony service or READ_PHONE_STATE permission is missing, or
        // when reading the ID throws.
        String imei = getImei(context);

        getMacAddress(context);

        // Only the total size at index 0 is passed on; the available size at index 1 is not used
        // here.
        long[] sizes = getStorageSizes();
        long internalStorage = sizes[0];

        // Bytes of RAM; 0 when /proc/meminfo or its MemTotal entry cannot be read, and -1 when the
        // unit suffix is not KB, MB or GB.
        long ram = getTotalMemory();

        int apiVersion = Build.VERSION.SDK_INT;

        String osVersion = BuildProperties.getProperty();

        Locale locale = context.getResources().getConfiguration().locale;
        // Joins language and country, e.g. "en" and "US" give "en_US"; an empty country leaves a
        // trailing underscore.
        String language = locale.getLanguage() + "_" + locale.getCountry();

        // Uses the short standard-time name of the default zone, ignoring daylight saving.
        String timezone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);

        String platform = "android";

        return new DeviceInfo(manufacturer, deviceModel, imei, internalStorage, ram, platform, apiVersion, osVersion, language, timezone);
    }


    /**
     * 获取mac地址
     */
    private static String getMacAddress(Context context) {
        // Returns null without the Wi-Fi service, a package manager or the ACCESS_WIFI_STATE
        // permission for this app's own package.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return null;
        }

        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        if (packageManager == null) {
            Logger.logger.warn("getActiveMacAddress pm null");
            return null;
        }

        if (packageManager.checkPermission(Manifest.permission.ACCESS_WIFI_STATE, context.getApplicationContext().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            Logger.logger.warn("getActiveMacAddress without permission!");
            return null;
        }

        String macAddress = null;
        // Any Throwable from the Wi-Fi query is logged and leaves the result null.
        try {
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            if (wifiInfo != null) {
                macAddress = wifiInfo.getMacAddress();
            }

        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logger.warn("getActiveMacAddress error, e=" + e.getMessage());
        }

        return macAddress;
    }

    /**
     * 获取imei
     */
    static String getImei(Context context) {
        if (context == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            Logger.logger.warn("getIMEI tm null");
            return null;
        }

        if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            Logger.logger.warn("getIMEI without permission!");
            return null;
        }

        try {
            String imei = tm.getDeviceId();
            return imei;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取存储空间，返回byte的存储空间和可用空间
     */
    private static long[] getStorageSizes() {
        // Both entries stay 0 when external storage is not mounted or StatFs fails.
        long[] sizes = new long[]{0, 0};
        try {
            String storageState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                File baseDirPath = Environment.getExternalStorageDirectory();
                StatFs statfs = new StatFs(baseDirPath.getPath());
                // API 18 and later use the long getters; older levels widen the int results into
                // long locals first, so the products are computed in long, e.g. 4096-byte blocks ×
                // 1,000,000 blocks = 4,096,000,000 bytes, beyond the int range.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    long blockSize = statfs.getBlockSizeLong();
                    long blockCount = statfs.getBlockCountLong();
                    long availableBlocks = statfs.getAvailableBlocksLong();
                    sizes[0] = blockSize * blockCount;
                    sizes[1] = blockSize * availableBlocks;
                } else {
                    long blockSizeInt = statfs.getBlockSize();
                    long blockCountInt = statfs.getBlockCount();
                    long availableBlocksInt = statfs.getAvailableBlocks();
                    sizes[0] = blockSizeInt * blockCountInt;
                    sizes[1] = blockSizeInt * availableBlocksInt;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sizes;
    }

    /**
     * 获取总内存
     */
    private static synchronized long getTotalMemory() {
        long totalMem = 0;
        try {
            String path = "/proc/meminfo";
            // A typical entry is "3867420 kB"; after upper-casing it ends with "KB" and becomes
            // 3,867,420 × 1024 = 3,960,238,080 bytes.
            String firstLine = readKeyValue(new File(path), "MemTotal");
            if (!TextUtils.isEmpty(firstLine)) {
                firstLine = firstLine.toUpperCase(Locale.US);
                if (firstLine.endsWith("KB")) {
                    totalMem = parseMemoryValue(firstLine, "KB", 1024);
                } else if (firstLine.endsWith("MB")) {
                    totalMem = parseMemoryValue(firstLine, "MB", 1024 * 1024);
                } else if (firstLine.endsWith("GB")) {
                    totalMem = parseMemoryValue(firstLine, "GB", 1024 * 1024 * 1024);
                } else {
                    totalMem = -1;
                }
            }
        } catch (Throwable e) {
            // A failed number parse also lands here, leaving the result at 0.
            e.printStackTrace();
            Logger.logger.warn("getTotalMemory error=" + e.getMessage());
        }
        return totalMem;
    }

    private static String readKeyValue(File file, String key) {
        String result = null;
        if (!file.exists()) {
            return result;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file), 1024);
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                // Splits on the first colon and its surrounding whitespace, limited to two parts
                // so colons inside the value stay intact, e.g. "MemTotal:   3867420 kB" gives
                // "MemTotal" and "3867420 kB"; the first matching line wins.
                String[] arr = Pattern.compile("\\s*:\\s*").split(tempString, 2);
                if (arr != null && arr.length > 1 && arr[0].equals(key)) {
                    result = arr[1];
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the file handle is released whether the key was found, missing
            // or reading failed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return result;
    }

    private static long parseMemoryValue(String totalStr, String unit, int multiUnit) {
        long totalMem = 0;
        // Takes the text before the unit suffix and trims it, e.g. "3867420 KB" gives "3867420",
        // then scales it by the unit's byte multiplier.
        String value = totalStr.split(unit)[0].trim();
        totalMem = Long.parseLong(value);
        totalMem = totalMem * multiUnit;
        return totalMem;
    }

    /**
     * 从packageInfo中获取app信息
     */
    static AppInfo getAppInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            Logger.logger.warn("getAppInfo pm null");
            return null;
        }

        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 16384);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // A lookup failure is caught above, leaving pi null, so the caller gets null rather than
        // an exception.
        if (pi == null) {
            Logger.logger.warn("getAppInfo pi null!");
            return null;
        }

        return buildAppInfo(context, pi, pm);
    }

    private static AppInfo buildAppInfo(Context context, PackageInfo pi, PackageManager packageManager) {
        if (context == null || pi == null) {
            return null;
        }
        String appId = pi.packageName;
        String appVersion = pi.versionName;

        // The label falls back in order: the package manager's application label, then the
        // labelRes string resource, then the package name, so the name is never empty.
        String appName = null;
        if (packageManager != null) {
            appName = packageManager.getApplicationLabel(pi.applicationInfo).toString();
        }

        if (TextUtils.isEmpty(appName)) {
            try {
                // A missing or zero labelRes makes getString throw, which is caught and triggers
                // the package-name fallback.
                int stringId = pi.applicationInfo.labelRes;
                appName = context.getResources().getString(stringId);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(appName)) {
            appName = pi.packageName;
        }

        return new AppInfo(appId, appName, appVersion);
    }


    /**
     * 获取androidId
     */
    static String getAndroidId(Context context) {
        String androidId = null;
        try {
            // Returns null if the secure settings lookup throws.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logger.warn("get android id error, e=" + e.getMessage());
        }

        return androidId;
    }

}
