// Stands in for the ID-card reader library's image filters (com.yd.ocr.idcard.ImageFilter; the library's copy
// in the tree lacks this class): grey conversion and black/white thresholding of a bitmap.
package com.yd.ocr.idcard;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class ImageFilter {

    private ImageFilter() {
    }

    /** Grey = 0.299 R + 0.587 G + 0.114 B, as an ARGB bitmap. */
    public static Bitmap bitmap2Gray(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int grey = (int) Math.round(0.299 * Color.red(p) + 0.587 * Color.green(p) + 0.114 * Color.blue(p));
            pixels[i] = Color.argb(Color.alpha(p), grey, grey, grey);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Pixels darker than the picture's mean grey become black, the others white. */
    public static Bitmap gray2Binary(Bitmap grey) {
        int w = grey.getWidth(), h = grey.getHeight();
        int[] pixels = new int[w * h];
        grey.getPixels(pixels, 0, w, 0, 0, w, h);
        long sum = 0;
        for (int p : pixels) {
            sum += Color.red(p);
        }
        double mean = pixels.length == 0 ? 0 : (double) sum / pixels.length;
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.red(pixels[i]) < mean ? Color.BLACK : Color.WHITE;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}
