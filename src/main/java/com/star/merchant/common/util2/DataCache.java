/*
 * Stores string values as files under a cache directory, with an optional expiry header and
 * eviction of the least recently used files once a byte or file-count limit is passed. put writes
 * the file and then hands it to SizeLimitedStore, which evicts the oldest entries until the new
 * file fits and then records its timestamp. get reads the whole file, checks the header through
 * ExpiryCodec, deletes an expired entry and strips the header. Reads refresh a file's timestamp,
 * so eviction order follows last access. One instance is kept per directory and process in a
 * static map.
 */
package com.star.merchant.common.util2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Instances are only made through getInstance, so each directory in a process shares one store and
 * its running totals.
 */
public class DataCache {
    /**
     * Keyed by absolute directory path plus the process id suffix and never cleared, so an
     * instance lives as long as the process.
     */
    private static Map<String, DataCache> instances = new HashMap<String, DataCache>();
    private SizeLimitedStore diskStore;

    private DataCache(File cacheDir, long maxSize, int maxCount) {
        // An existing directory is used as is; otherwise creation must succeed or construction
        // fails with a RuntimeException.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        diskStore = new SizeLimitedStore(cacheDir, maxSize, maxCount);
    }

    public static DataCache getInstance(Context context) {
        return getInstance(context, "ACache");
    }

    public static DataCache getInstance(Context context, String cacheName) {
        // Default limits: 50 * 1000 * 1000 = 50,000,000 bytes and an effectively unlimited file
        // count.
        return getInstance(new File(context.getCacheDir(), cacheName),
                50 * 1000 * 1000,
                Integer.MAX_VALUE);
    }

    public static DataCache getInstance(File cacheDir, long maxSize, int maxCount) {
        // The lookup key and the stored key both come to the absolute path followed by the suffix,
        // e.g. the directory path plus "_1234" for process id 1234, so repeated calls return the
        // same instance.
        DataCache manager = instances.get(cacheDir.getAbsoluteFile() + pidSuffix());
        if (manager == null) {
            manager = new DataCache(cacheDir, maxSize, maxCount);
            instances.put(cacheDir.getAbsolutePath() + pidSuffix(), manager);
        }
        return manager;
    }

    private static String pidSuffix() {
        return "_" + android.os.Process.myPid();
    }

    /**
     * 保存 String数据 到 缓存中
     *
     * @param key   保存的key
     * @param value 保存的String数据
     */
    public void put(String key, String value) {
        // The file is named from the key's hashCode, so keys with equal hash codes share one file
        // and overwrite each other.
        File file = diskStore.fileFor(key);
        BufferedWriter out = null;
        try {
            // FileWriter truncates any previous content stored for this key.
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs even when writing failed, so the file is still counted and may trigger
            // evictions.
            diskStore.addFile(file);
        }
    }

    /**
     * 保存 String数据 到 缓存中
     *
     * @param key                保存的key
     * @param value              保存的String数据
     * @param saveTimeInSecounds 保存的时间，单位：秒
     */
    public void put(String key, String value, int saveTimeInSecounds) {
        // Prefixes the value with the write time and the duration, e.g. written at millisecond 500
        // with 60 seconds, "abc" becomes "0000000000500-60 abc".
        String newValue = ExpiryCodec.wrap(saveTimeInSecounds, value);
        put(key, newValue);
    }

    /**
     * 读取 String数据，已过期的数据会被删除
     *
     * @param key
     * @return String 数据
     */
    public String get(String key) {
        // Touching before reading moves this entry to the newest position for eviction.
        File file = diskStore.touchFile(key);
        if (!file.exists()) return null;
        String cacheValue = "";
        boolean expired = false;
        BufferedReader bi = null;
        try {
            bi = new BufferedReader(new FileReader(file));
            char[] buf = new char[1024];
            int n;
            // Reads the whole file in 1024-char chunks into one string.
            while ((n = bi.read(buf)) != -1) {
                cacheValue += new String(buf, 0, n);
            }
            // Values stored without a header never count as expired.
            if (ExpiryCodec.isExpired(cacheValue)) {
                expired = true;
                return null;
            }
            // Drops everything up to and including the first space when a header is present; plain
            // values pass through unchanged.
            cacheValue = ExpiryCodec.unwrap(cacheValue);

        } catch (IOException e) {
            e.printStackTrace();
            // Read errors are reported as a missing value rather than thrown.
            return null;
        } finally {
            if (bi != null) {
                try {
                    bi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Deletion happens in finally, after the reader is closed, so the expired return path
            // still removes the file and its accounting.
            if (expired) {
                remove(key);
            }
        }
        return cacheValue;
    }

    /**
     * Returns false when the file could not be deleted, including when nothing was stored for the
     * key, and then leaves the totals unchanged.
     */
    public boolean remove(String key) {
        return diskStore.removeFile(key);
    }

    /**
     * Header layout: the write time in milliseconds zero-padded to 13 digits, a '-', the duration
     * in seconds and a single space, followed by the value.
     */
    private static class ExpiryCodec {

        private static final char mSeparator = ' ';
        /**
         * Index of the '-' plus one: the time fills indexes 0 to 12 and the duration starts at
         * index 14.
         */
        private static final int mLength = 14;

        private static boolean isExpired(String str) {
            // Works on default-charset bytes; the header is ASCII, so its byte offsets match its
            // char offsets.
            return isExpired(str.getBytes());
        }

        private static boolean isExpired(byte[] data) {
            // strs[0] is the padded time and strs[1] the duration text, e.g. "0000000000500" and
            // "60".
            String[] strs = splitHeader(data);
            if (null == strs || strs.length != 2) {
                return false;
            } else {
                String saveTimeStr = strs[0];
                // Leading zeros are stripped before the time is parsed.
                while (saveTimeStr.startsWith("0")) {
                    saveTimeStr = saveTimeStr.substring(1, saveTimeStr.length());
                }
                long saveTime = Long.valueOf(saveTimeStr);
                long deleteAfter = Long.valueOf(strs[1]);
                // Expired once now is past write time plus duration in milliseconds: for the
                // example, any time after 500 + 60 * 1000 = 60500.
                if (System.currentTimeMillis() > saveTime + deleteAfter * 1000) {
                    return true;
                }
            }
            return false;

        }

        private static String wrap(int saveTime, String str) {
            String wrap = buildHeader(saveTime);
            wrap += str;
            return wrap;
        }

        private static String unwrap(String str) {
            String unwrap = str;
            if (null != unwrap) {
                byte[] data = str.getBytes();
                if (hasHeader(data)) {
                    // The first space always ends the header, since the time and duration digits
                    // contain none, so spaces inside the value are kept.
                    unwrap = str.substring(str.indexOf(mSeparator) + 1, str.length());
                }
            }
            return unwrap;
        }

        private static boolean hasHeader(byte[] data) {
            // A header needs more than 15 bytes, a '-' at index 13 and its first space after index
            // 14, so the duration has at least one character.
            if (data == null ||
                    data.length <= mLength + 1 ||
                    data[mLength - 1] != '-' ||
                    indexOfByte(data, mSeparator) <= mLength) {
                return false;
            } else {
                return true;

            }
        }

        private static String[] splitHeader(byte[] data) {
            if (!hasHeader(data)) {
                return null;
            }
            String saveTimeAndExpiry = new String(subBytes(data, 0, mLength - 1));
            // The duration runs from index 14 up to but not including the first space.
            return new String[]{saveTimeAndExpiry, new String(subBytes(data, mLength, indexOfByte(data, mSeparator)))};

        }

        private static int indexOfByte(byte[] data, char trigger) {
            for (int i = 0; i < data.length; i++) {
                if (data[i] == trigger) {
                    return i;
                }
            }
            return -1;
        }

        private static byte[] subBytes(byte[] src, int start, int end) {
            int len = end - start;
            // An end before the start is rejected; a range past the array end is zero-filled up to
            // len.
            if (len < 0) {
                throw new IllegalArgumentException(start + " > " + end);
            }
            byte[] result = new byte[len];
            System.arraycopy(src, start, result, 0, Math.min(src.length - start, len));
            return result;
        }

        private static String buildHeader(int duration) {
            String durationStr = "" + System.currentTimeMillis();
            // Pads the current millis to 13 digits so the '-' always lands at index 13.
            while (durationStr.length() < mLength - 1) {
                durationStr = "0" + durationStr;
            }
            return durationStr + '-' + duration + ' ';
        }

    }

    /**
     * Tracks total bytes and file count atomically, and last-use times in a synchronized map that
     * decides eviction order.
     */
    public class SizeLimitedStore {
        private final AtomicInteger totalCount;
        private final AtomicLong totalSize;
        private final long maxSize;
        private final int maxCount;
        private final Map<File, Long> timestamps = Collections.synchronizedMap(new HashMap<File, Long>());
        protected File cacheDir;


        private SizeLimitedStore(File cacheDir, long sizeLimit, int countLimit) {
            this.cacheDir = cacheDir;
            this.maxSize = sizeLimit;
            this.maxCount = countLimit;
            totalSize = new AtomicLong();
            totalCount = new AtomicInteger();
            // Starts a background scan, so totals and timestamps are complete only once that
            // thread finishes.
            loadExistingFiles();
        }

        private void loadExistingFiles() {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] files = cacheDir.listFiles();
                    if (files != null) {
                        int size = 0;
                        int count = 0;
                        for (File file : files) {
                            size += sizeOf(file);
                            count++;
                            timestamps.put(file, file.lastModified());
                        }
                        // Totals are set, not added, replacing whatever addFile counted before the
                        // scan ended.
                        totalSize.set(size);
                        totalCount.set(count);
                    }
                }
            });

            t.start();


        }

        /**
         * Called after the file is written: first evicts oldest files until one more fits under
         * maxCount, lowering the count per eviction, then evicts until the new bytes fit under
         * maxSize, then records the file as newest.
         */
        private void addFile(File file) {
            // check count limit

            while (totalCount.get() + 1 > this.maxCount) {
                long removedSize = evictOldest();
                totalSize.addAndGet(-removedSize);
                totalCount.addAndGet(-1);
            }
            totalCount.addAndGet(+1);


            // check size limit
            long newSize = sizeOf(file);
            // The file is already written, so its length is its final size.
            long totalSize = this.totalSize.get();

            // Example: maxSize 100, total 90, new file 20: evicting an oldest file of 15 leaves
            // 75, and 75 + 20 = 95 fits, so the total becomes 95.
            while (totalSize + newSize > this.maxSize) {
                long removedSize = evictOldest();
                totalSize = this.totalSize.addAndGet(-removedSize);
            }
            // update size
            this.totalSize.addAndGet(newSize);

            // update timestamps
            Long now = System.currentTimeMillis();
            // The disk time is set too, so the startup scan rebuilds the same order from
            // lastModified.
            file.setLastModified(now);
            timestamps.put(file, now);

        }

        private File touchFile(String key) {
            File file = fileFor(key);
            Long now = System.currentTimeMillis();
            file.setLastModified(now);
            timestamps.put(file, now);
            return file;
        }

        private File fileFor(String key) {
            return new File(cacheDir, "" + key.hashCode());
        }


        private boolean removeFile(String key) {
            File file = fileFor(key);
            // Size is read before deleting, since a deleted file reports length 0.
            long size = sizeOf(file);
            if (file.delete()) {
                timestamps.remove(file);
                totalSize.addAndGet(-size);
                totalCount.addAndGet(-1);
                return true;
            }
            return false;
        }

        /**
         * 删除最旧的文件
         *
         * @return 删除的大小（大约）
         */
        private long evictOldest() {
            // An empty map frees nothing, so 0 is returned.
            if (timestamps.isEmpty()) return 0;
            Set<Map.Entry<File, Long>> fileLastUsedSet = timestamps.entrySet();
            File oldestFile = null;
            Long oldestDate = null;
            // Iterating a synchronized map's entry set must hold the map's own lock.
            synchronized (timestamps) {
                // Linear scan for the smallest last-use time; on ties the first entry found is
                // kept.
                for (Map.Entry<File, Long> fileLastUsed : fileLastUsedSet) {
                    if (oldestFile == null) {
                        oldestFile = fileLastUsed.getKey();
                        oldestDate = fileLastUsed.getValue();
                        continue;
                    }
                    Long lastValueUsed = fileLastUsed.getValue();
                    if (lastValueUsed < oldestDate) {
                        oldestFile = fileLastUsed.getKey();
                        oldestDate = lastValueUsed;
                    }
                }
            }
            long fileSize = sizeOf(oldestFile);
            // The entry is dropped when the delete succeeded or the file is already gone.
            if (oldestFile.delete() || !oldestFile.exists()) {
                timestamps.remove(oldestFile);
            }
            return fileSize;
        }

        private long sizeOf(File file) {
            return file.length();
        }
    }
}
