/*
 * Downloads a file through the system DownloadManager and, when that download succeeds, launches
 * the package installer on it. The constructor resolves the DownloadManager and registers the
 * inner receiver for download-complete broadcasts, so it must run before startDownload. The id of
 * the tracked download is kept in shared preferences under one key: startDownload cancels any
 * earlier id and stores the new one, and the receiver matches each broadcast against it, clearing
 * it and unregistering itself on success.
 */
package com.star.merchant.common.helper;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.star.merchant.common.util2.FileUtils;
import com.star.merchant.common.util2.PrefKeys;

import java.io.File;

/**
 * 下载管理类
 */
public class DownloadHelper {

    /**
     * Resolved in the constructor; used both to enqueue requests and, from the receiver, to query
     * their status.
     */
    private DownloadManager downloadManager;

    private String url;

    //通知栏显示标题
    private String title;

    /**
     * 通知栏显示内容
     */
    private String description;

    /**
     * 下载文件名称
     */
    private String fileName;

    /**
     * Kept so the receiver can unregister this same instance after a successful download.
     */
    private DownloadReceiver receiver;

    /**
     * @param context      上下文
     * @param downloadUrl  下载地址
     * @param title        通知栏显示标题
     * @param description  通知栏显示内容
     * @param downloadName 下载保存的文件名称
     */
    public DownloadHelper(Context context, String downloadUrl, String title, String description, String downloadName) {
        this.url = downloadUrl;
        this.title = title;
        this.description = description;
        this.fileName = downloadName;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        receiver = new DownloadReceiver();
        // Registered before any download starts so the completion broadcast is not missed; it
        // stays registered until a tracked download succeeds.
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 开始下载文件
     */
    public void startDownload() {
        // -1 means no earlier download is recorded; otherwise the earlier one is removed, which
        // cancels it if still running, so only one download is tracked at a time.
        long lastDownloadId = UserPrefs.getSharedPrefsHelper().getLong(PrefKeys.DownloadPrefKeys.DOWNLOAD_ID, -1);
        if (lastDownloadId != -1) {
            downloadManager.remove(lastDownloadId);
            UserPrefs.getSharedPrefsHelper().remove(PrefKeys.DownloadPrefKeys.DOWNLOAD_ID);
        }
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(this.title);
        request.setDescription(this.description);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);

        // 确保下载目录存在
        File filePath = new File(FileUtils.getDownloadPath());
        if (!filePath.exists() || !filePath.isDirectory()) {
            filePath.mkdirs();
        }

        // The directory is relative to the public external storage root, the same root the
        // receiver prefixes when it rebuilds the path to open.
        request.setDestinationInExternalPublicDir(FileUtils.getDownloadPath(), this.fileName);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // Example: a URL ending in app.apk gives the extension apk and the package-archive MIME
        // type; an unknown extension gives null.
        String mimeType = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeType);
        long downloadId = downloadManager.enqueue(request);
        // Stored so the next call can cancel it and the receiver can recognise its completion
        // broadcast.
        UserPrefs.getSharedPrefsHelper().putLong(PrefKeys.DownloadPrefKeys.DOWNLOAD_ID, downloadId);
    }

    /**
     * 获取下载状态
     */
    public static int getDownloadStatus(DownloadManager dm, long id) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor c = null;
        try {
            c = dm.query(query);
            // Returns -1 when the query yields no row, such as for an id the manager no longer
            // knows; the cursor is closed on every path.
            if (c != null && c.moveToFirst()) {
                return c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            } else {
                return -1;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * 通过apk路径使用隐式意图打开apk
     */
    public static boolean openApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(apkPath);
        // Returns false without launching anything when the path is missing, not a regular file,
        // or empty.
        if (apkFile.length() > 0 && apkFile.exists() && apkFile.isFile()) {
            // Since Android 7 a file:// address may not leave the app; the installer reads the apk
            // through the app's FileProvider instead.
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // NEW_TASK lets a non-activity context, such as the receiver's, start the installer;
            // the read grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }


    /**
     * 接收系统下载完成的广播，完成后删除保存的下载id，并打开apk
     */
    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast fires for any finished download, so only the id saved by startDownload
            // is acted on.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            long lastDownloadId = UserPrefs.getSharedPrefsHelper().getLong(PrefKeys.DownloadPrefKeys.DOWNLOAD_ID, -1);
            if (id == lastDownloadId) {
                int status = getDownloadStatus(downloadManager, lastDownloadId);
                // On failure nothing is cleared and the receiver stays registered, so a later
                // startDownload still cancels the stored id.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    UserPrefs.getSharedPrefsHelper().remove(PrefKeys.DownloadPrefKeys.DOWNLOAD_ID);
                    context.unregisterReceiver(receiver);
                    // Rebuilds the destination chosen in startDownload: external storage root,
                    // then the download directory, then the file name.
                    openApk(context, Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FileUtils.getDownloadPath() + File.separator + fileName);
                }
            }
        }
    }
}
