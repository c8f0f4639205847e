// Stands in for OpenCV's Android bitmap bridge (org.opencv.android.Utils; native library, see
// org.opencv.core.Mat): copies pixels between an Android Bitmap and a Mat.
package org.opencv.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.opencv.core.Mat;

public final class Utils {

    private Utils() {
    }

    /** The bitmap's pixels as a 4-channel RGBA mat. */
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        // Any bitmap config is read here, while OpenCV's bitmapToMat accepts only ARGB_8888 and
        // RGB_565.
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        mat.create(h, w, 4);
        for (int r = 0; r < h; r++) {
            for (int c = 0; c < w; c++) {
                int p = pixels[r * w + c];
                mat.put(r, c, 0, Color.red(p));
                mat.put(r, c, 1, Color.green(p));
                mat.put(r, c, 2, Color.blue(p));
                mat.put(r, c, 3, Color.alpha(p));
            }
        }
    }

    /** Writes the mat (grey, RGB or RGBA) into a bitmap of the same size. */
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        // OpenCV's native check reports this mismatch as a CvException, not an
        // IllegalArgumentException.
        if (mat.width() != bmp.getWidth() || mat.height() != bmp.getHeight()) {
            throw new IllegalArgumentException("Mat and Bitmap sizes differ");
        }
        int w = mat.width(), h = mat.height();
        int[] pixels = new int[w * h];
        for (int r = 0; r < h; r++) {
            for (int c = 0; c < w; c++) {
                int red = (int) mat.get(r, c, 0);
                int green = mat.channels() >= 3 ? (int) mat.get(r, c, 1) : red;
                int blue = mat.channels() >= 3 ? (int) mat.get(r, c, 2) : red;
                int alpha = mat.channels() == 4 ? (int) mat.get(r, c, 3) : 255;
                pixels[r * w + c] = Color.argb(alpha, red, green, blue);
            }
        }
        bmp.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
