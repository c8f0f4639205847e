/*
 * Collects bitmap helpers for resource arrays, camera output records, memory-bounded decoding,
 * EXIF rotation and size-limited JPEG compression; the methods are independent and share no state.
 */
package com.star.merchant.common.util2;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片处理工具
 */
public class BitmapUtils {

    /**
     * 读取数组资源中每一项的资源 id，如快递公司图标
     */
    public static int[] getResourceIds(Context context, int arrayId) {
        TypedArray array = context.getResources().obtainTypedArray(arrayId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            // Entries that are not resource references yield 0.
            ids[i] = array.getResourceId(i, 0);
        }
        // The TypedArray must be recycled after reading.
        array.recycle();
        return ids;
    }

    /**
     * 在媒体库中新建一条图片记录，返回其 uri，供相机写入拍照结果
     */
    public static Uri insertImage(Context context, String title) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 按目标宽高采样解码图片，避免大图占用过多内存；解码失败时为 null
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while the halved image still covers both targets: a 4000x3000
        // photo for 1000x1000 stops at 2, giving about 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 读取照片的旋转角度（EXIF），读不到时为 0
     */
    public static int readPhotoDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Flipped and transposed orientations fall through to 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * 按角度旋转图片；图片为 null 时返回 null
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        // Multiples of 360, including negative ones, return the same instance unchanged.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering smooths the rotated pixels; the result is a new bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 压缩图片直到 JPEG 大小不超过 maxKb（质量最低降到 10）
     */
    public static Bitmap compressToSize(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Sizes are compared in whole kilobytes, so 1,500 bytes counts as 1 KB; quality steps down
        // from 100 by 10 to 10, so the result can still exceed maxKb.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        // Returns the recompressed pixels, or the original bitmap if decoding them fails.
        Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
        return result == null ? bitmap : result;
    }
}
