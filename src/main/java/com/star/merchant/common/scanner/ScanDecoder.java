/*
 * Reads a local image and looks for a barcode. decodeImage first reads only the image size, then
 * picks a power-of-two sample size that keeps the longer side within MAX_SIDE and decodes the
 * scaled bitmap. It turns the bitmap into one grey byte per pixel and hands that to ZBar with a
 * crop covering the whole frame.
 */
package com.star.merchant.common.scanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dtr.zbar.build.ZBarDecoder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片解码：识别本地图片中的二维码/条码
 */
public class ScanDecoder {

    /**
     * 解码前图片的最大边长，较大的图片先按比例缩小
     */
    private static final int MAX_SIDE = 1280;

    private ScanDecoder() {
    }

    /**
     * 识别图片文件中的二维码/条码
     *
     * @param path 图片路径
     * @return 条码内容，图片读取失败或没有条码时返回null
     */
    public static String decodeImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        // A missing or unreadable file leaves these sizes non-positive, so the method stops before
        // allocating anything.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // For a 4000x3000 image, 4000/1 and 4000/2 are both over 1280, so the sample size doubles
        // to 4, where 1000 fits.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels have already been copied out, so the bitmap can be freed before the loop.
        bitmap.recycle();
        // 转为灰度数据，与相机预览帧的亮度数据同样交给解码器
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int r = (pixels[i] >> 16) & 0xff;
            int g = (pixels[i] >> 8) & 0xff;
            int b = pixels[i] & 0xff;
            // The weights sum to 1000, so the result stays within 0..255; white (255,255,255)
            // gives 255. Values above 127 wrap to negative bytes but keep the same bits.
            luminance[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
        }
        return new ZBarDecoder().decodeCrop(luminance, width, height, 0, 0, width, height);
    }

    /**
     * 读取图片文件，读取失败返回null
     */
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        if (path == null) {
            return null;
        }
        // try-with-resources closes the stream on every path, including when decoding fails.
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
