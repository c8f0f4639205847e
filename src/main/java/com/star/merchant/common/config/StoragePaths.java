/*
 * Computes the app's directory paths once per process and creates them on disk. init(context) must
 * run first; until then every path field is null. Paths are built under the external storage root,
 * except dbDir, which starts from the app's private files directory, and each ends with the file
 * separator so callers can append a file name. Start-up also empties the cache and image
 * directories and marks the image directory with a .nomedia file so media scanners skip it.
 */
package com.star.merchant.common.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.star.merchant.common.util2.FileUtils;
import com.star.merchant.common.util2.StringUtils;

import java.io.File;
import java.io.IOException;

/**
 * Application data storage paths.
 */
public class StoragePaths {
    private static StoragePaths instance    = null;

    public  String appDir                   = null;             // 应用所有数据存放在各子目录下
    public  String dbDir                    = null;             // sqlite3 数据库存放目录
    private String dataDir                  = null;
    private String imageDir                 = null;             // 图片缓存目录(隐藏)
    public  String cacheDir                 = null;             // 其他缓存目录
    public  String apkDir                   = null;             // APK存放目录
    private String logDir                   = null;             // 日志
    private String sdCardRoot               = null;             // SD卡根目录

    private int screenWidth  = 1080;
    private int screenHeight = 1920;

    /**
     * Created lazily on first call and reused after that; the instance holds no paths until init
     * runs.
     */
    public static StoragePaths getInstance() {
        if (instance == null) {
            instance = new StoragePaths();
        }

        return instance;
    }

    public static void init(Context context) {
        getInstance().initPaths(context);
    }

    private void initPaths(Context context) {
        // Reads the system display metrics, replacing the 1080 by 1920 defaults.
        screenWidth  = getScreenRect().width();
        screenHeight = getScreenRect().height();

        String SEPARATOR    = System.getProperty("file.separator");
        String appFolder    = "agentApp";

        sdCardRoot          = Environment.getExternalStorageDirectory().getAbsolutePath();
        appDir              = sdCardRoot + SEPARATOR + appFolder + SEPARATOR;
        dataDir             = appDir + "data" +SEPARATOR;
        dbDir               = context.getFilesDir() + "db" +SEPARATOR;

        imageDir            = appDir + ".image" + SEPARATOR;
        cacheDir            = appDir + "cache" + SEPARATOR;
        apkDir              = appDir + "apk" + SEPARATOR;
        logDir              = appDir + ".log" + SEPARATOR;

        createDirectories();
        createNoMediaFile();
    }

    private void createDirectories() {
        // mkdir creates one level only, so appDir must stay ahead of the folders inside it; its
        // boolean result is ignored, so a failure leaves that path missing without notice.
        for (String s: new String[]{appDir, dbDir, dataDir, imageDir, cacheDir, apkDir, logDir}) {
            File file = new File(s);
            if (!file.exists()) {
                file.mkdir();
            }
        }
    }

    private void createNoMediaFile() {
        // Skips the cleanup and the .nomedia step when the storage root is empty or unreadable.
        if (StringUtils.isEmpty(sdCardRoot) || !(new File(sdCardRoot)).canRead()) {
            return;
        }

        // 文件夹 -- 建立/清空
        for (String s: new String[]{cacheDir, imageDir}) {
            File file = new File(s);
            if (!file.exists()) {
                file.mkdir();
            } else {
                // An existing cache or image directory goes through FileUtils.deleteFile and is
                // then created again, so each init starts these two folders afresh.
                FileUtils.deleteFile(s);
                file.mkdir();
            }
        }

        // 文件 -- 仅创建
        String nomediaFile = imageDir +  ".nomedia";
        File file = new File(nomediaFile);
        try {
            if (!file.exists()){
                // A failure here is only printed; init still completes.
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Rect getScreenRect() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
    }
}
