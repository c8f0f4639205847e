// Stands in for OpenCV's matrix (org.opencv.core.Mat; OpenCV for Android is native code that can't load on
// the JVM). A dense 8-bit image: rows x cols pixels of 1 to 4 channels, held in Java memory.
package org.opencv.core;

public class Mat {

    int rows;
    int cols;
    int channels;
    /** Row-major samples, channels interleaved, each 0..255. */
    double[] data = new double[0];

    public Mat() {
    }

    /** A single-channel matrix of the given size filled with the first value of the scalar. */
    public Mat(Size size, int type, Scalar value) {
        create((int) size.height, (int) size.width, CvType.channels(type));
        for (int i = 0; i < data.length; i++) {
            data[i] = value.val[i % channels < value.val.length ? i % channels : 0];
        }
    }

    /**
     * The third argument is a channel count, while OpenCV's create takes a type code such as
     * CV_8UC4.
     */
    public void create(int rows, int cols, int channels) {
        this.rows = rows;
        this.cols = cols;
        this.channels = channels;
        this.data = new double[rows * cols * channels];
    }

    public Size size() {
        return new Size(cols, rows);
    }

    public int width() {
        return cols;
    }

    public int height() {
        return rows;
    }

    public int rows() {
        return rows;
    }

    public int cols() {
        return cols;
    }

    public int channels() {
        return channels;
    }

    public double get(int row, int col, int channel) {
        return data[(row * cols + col) * channels + channel];
    }

    public void put(int row, int col, int channel, double value) {
        data[(row * cols + col) * channels + channel] = value;
    }

    /** dst = saturate(src * alpha + beta); rtype < 0 keeps the depth (8-bit). */
    public void convertTo(Mat dst, int rtype, double alpha, double beta) {
        // rtype is ignored, so results are always clipped to 0..255 as 8-bit.
        double[] out = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = Math.max(0, Math.min(255, Math.round(data[i] * alpha + beta)));
        }
        dst.rows = rows;
        dst.cols = cols;
        dst.channels = channels;
        dst.data = out;
    }

    void copyShapeOf(Mat other, int channels) {
        create(other.rows, other.cols, channels);
    }
}
