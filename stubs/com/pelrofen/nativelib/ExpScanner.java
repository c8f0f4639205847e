// Stands in for the express-bill scanner SDK's native engine (com.pelrofen.nativelib.ExpScanner, a .so that
// can't load on the JVM). JPEG decoding goes to Android's BitmapFactory; code reading goes to the ZBar
// stand-in (ZXing). Reading codes needs the licence that ISBaseSDK opens: without it nothing is recognised,
// as the native engine does.
package com.pelrofen.nativelib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dtr.zbar.build.ZBarDecoder;
import com.pelrofen.exp.sdk.key.ISBaseSDK;

import java.nio.charset.StandardCharsets;

public class ExpScanner {

    /** A JPEG picture as width*height grey bytes (luma), or null when it isn't one. */
    public static byte[] DecodeJpegToGray(byte[] jpeg) {
        Bitmap bitmap = jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] gray = new byte[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            gray[i] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
        }
        return gray;
    }

    /** The text of a code in a grey frame, or null. */
    public static String DetectQRCode(byte[] gray, int width, int height) {
        return DetectRoi(gray, width, height, 0, 0, width, height);
    }

    /**
     * Reads the bill's code inside the part (left, top, width, height) of the frame: its text goes to the
     * first 60 bytes of result, the code's kind to result[199] (0, the engine's "barcode"). False when
     * nothing was read.
     */
    public static boolean DetectExpressBillBarCodeAndNumberROI(byte[] gray, int width, int height, int left,
            int top, int roiWidth, int roiHeight, byte[] result, int flags) {
        String text = DetectRoi(gray, width, height, left, top, roiWidth, roiHeight);
        if (text == null) {
            return false;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, result, 0, Math.min(bytes.length, 60));
        result[199] = 0;
        return true;
    }

    private static String DetectRoi(byte[] gray, int width, int height, int left, int top, int w, int h) {
        if (!ISBaseSDK.isLicensed()) {
            return null;
        }
        return new ZBarDecoder().decodeCrop(gray, width, height, left, top, w, h);
    }
}
