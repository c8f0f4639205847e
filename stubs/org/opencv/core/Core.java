// Stands in for OpenCV's core functions (org.opencv.core.Core; native library, see Mat).
package org.opencv.core;

public final class Core {

    private Core() {
    }

    /** The mean of each channel over all pixels. */
    public static Scalar mean(Mat src) {
        double[] sum = new double[4];
        int pixels = src.rows * src.cols;
        for (int i = 0; i < src.data.length; i++) {
            sum[i % src.channels] += src.data[i];
        }
        if (pixels == 0) {
            return new Scalar(0);
        }
        return new Scalar(sum[0] / pixels, sum[1] / pixels, sum[2] / pixels, sum[3] / pixels);
    }
}
