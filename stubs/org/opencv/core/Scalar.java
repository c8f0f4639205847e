// Stands in for OpenCV's 4-value scalar (org.opencv.core.Scalar; native library, see Mat).
package org.opencv.core;

public class Scalar {

    public double[] val;

    public Scalar(double v0) {
        this(v0, 0, 0, 0);
    }

    public Scalar(double v0, double v1, double v2) {
        this(v0, v1, v2, 0);
    }

    public Scalar(double v0, double v1, double v2, double v3) {
        val = new double[]{v0, v1, v2, v3};
    }
}
