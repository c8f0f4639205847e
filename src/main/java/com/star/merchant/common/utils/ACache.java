/*
 * File-based string cache under the app cache directory. get creates the ACache folder and returns
 * a reader over it, and getAsString reads the whole file stored for a key. Each key maps to one
 * file named after the key's hash code.
 */
package com.star.merchant.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件缓存：每个 key 一个文件，放在应用缓存目录的 ACache 子目录下
 */
public class ACache {
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // mkdirs returns false when the folder already exists, and the result is not needed here.
        dir.mkdirs();
        return new ACache(dir);
    }

    /**
     * 读取字符串；没有缓存时为 null
     */
    public String getAsString(String key) {
        // The file name is the decimal hashCode of the key, which may be negative such as "-1234";
        // a null key throws.
        File file = new File(cacheDir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length, and the loop reads until it is full or the
            // stream ends early, so only the bytes actually read are decoded as UTF-8. A read
            // error returns null, the same as a missing entry.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
