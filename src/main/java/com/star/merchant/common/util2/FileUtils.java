/*
 * Groups file helpers: fixed directory paths on external storage and in app storage, recursive
 * deletion, listing of queued photos, reading files as Base64, saving a share image and copying
 * the app database out. App-level paths come from BaseApplication.getAppContext, and read or write
 * failures are logged rather than thrown.
 */
package com.star.merchant.common.util2;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.star.merchant.common.ui.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件与目录工具
 */
public class FileUtils {
    /** 出库拍照等待上传的照片目录（外部存储下），文件名为 前缀-快递公司-运单号.jpg */
    private static final String PHOTO_DIR = "Agent_photo" + File.separator + "upload";
    /** 头像目录（外部存储下） */
    private static final String ICON_DIR = "Agent_photo" + File.separator + "icon";
    /** 分享用的临时图片目录（外部存储下） */
    private static final String SHARE_DIR = "YD_MARKET_PHOTO_TMP";
    /** 数据库名 */
    private static final String DB_NAME = "yd_agent.db";

    /**
     * 外部存储是否已挂载
     */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 应用缓存目录，以分隔符结尾
     */
    public static String getCachePath() {
        // The trailing separator lets callers append a file name directly.
        return BaseApplication.getAppContext().getCacheDir().getAbsolutePath() + File.separator;
    }

    /**
     * 下载目录（外部存储下的相对目录）
     */
    public static String getDownloadPath() {
        // Returns only the standard directory name, not an absolute path.
        return Environment.DIRECTORY_DOWNLOADS;
    }

    /**
     * 头像目录
     */
    public static String getIconPath() {
        return Environment.getExternalStorageDirectory() + File.separator + ICON_DIR + File.separator;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return UriUtil.getPath(context, uri);
    }

    /**
     * 删除文件；是目录时连同其内容一起删除
     */
    public static boolean deleteFile(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        return deleteFolder(new File(path));
    }

    /**
     * 删除目录及其中所有文件
     */
    public static boolean deleteFolder(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are deleted first because File.delete fails on a non-empty directory;
                // their results are ignored, and the return value is only that of the top-level
                // delete.
                deleteFolder(child);
            }
        }
        return file.delete();
    }

    /**
     * 等待上传的照片路径，按文件名排序；没有时为空列表
     */
    public static List<String> listPhotoPaths() {
        List<String> paths = new ArrayList<>();
        File dir = new File(Environment.getExternalStorageDirectory(), PHOTO_DIR);
        File[] files = dir.listFiles();
        // listFiles gives null when the directory is missing or unreadable, so no directory means
        // an empty list.
        if (files == null) {
            return paths;
        }
        // File ordering compares path names, and all files share one directory, so this sorts by
        // file name.
        Arrays.sort(files);
        for (File file : files) {
            // Subdirectories are skipped.
            if (file.isFile()) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /**
     * 读文件并转成 Base64；读不到时为空串
     */
    public static String readFileAsBase64(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return Base64.encodeToString(readAll(in), Base64.NO_WRAP);
        } catch (IOException e) {
            LogUtils.logThrowable(e);
            return "";
        }
    }

    /**
     * 保存“未来合伙人”分享图
     */
    public static void saveFuturePartnerImage(byte[] imageBytes) {
        File dir = new File(Environment.getExternalStorageDirectory(), SHARE_DIR);
        // The mkdirs result is ignored; if the directory cannot be made, opening the stream throws
        // and the error is logged.
        dir.mkdirs();
        // Always writes the same file name, so each save replaces the previous image.
        try (OutputStream out = new FileOutputStream(new File(dir, "futrue_partner.jpg"))) {
            out.write(imageBytes);
        } catch (IOException e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * 把数据库复制到外部存储，便于排查问题
     */
    public static void copyDatabase() {
        File db = BaseApplication.getAppContext().getDatabasePath(DB_NAME);
        File target = new File(Environment.getExternalStorageDirectory(), DB_NAME);
        // Both streams close automatically, and the whole database is read into memory before
        // writing.
        try (InputStream in = new FileInputStream(db); OutputStream out = new FileOutputStream(target)) {
            out.write(readAll(in));
            ToastUtils.showToast("数据库已复制到 " + target.getAbsolutePath());
        } catch (IOException e) {
            LogUtils.logThrowable(e);
            // A failure, including a missing database file, is logged and reported by toast.
            ToastUtils.showToast("数据库复制失败");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at end of stream, which ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
