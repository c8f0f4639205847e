/*
 * Turns a Uri into a file-system path. A file Uri gives its own path, and a content Uri first
 * tries the media store's data column; otherwise its content is copied into a new file in the
 * cache directory. getPathFromUri is an alias of getPath, and failures are logged and give null.
 */
package com.star.merchant.common.util2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 转文件路径
 */
public class UriUtil {

    /**
     * 取 uri 对应的文件路径：file:// 直接取路径；content:// 先查媒体库的 _data 列，
     * 查不到时把内容复制到缓存目录再返回该文件。取不到时返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Only the DATA column is queried; a provider that lacks it or returns an empty value
            // falls through to copying.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0 && !StringUtils.isEmpty(cursor.getString(index))) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        } finally {
            // The finally block closes the cursor even after the early return of a found path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return copyToCache(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    private static String copyToCache(Context context, Uri uri) {
        // The millisecond timestamp in the name gives each call its own new file in the cache
        // directory.
        File file = new File(context.getCacheDir(), "uri_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the stream; the
            // try-with-resources closes both streams.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            return null;
        }
    }
}
