// Stands in for OpenCV's type codes (org.opencv.core.CvType; native library, see Mat).
package org.opencv.core;

public final class CvType {

    public static final int CV_8U = 0;
    public static final int CV_8UC1 = 0;
    public static final int CV_8UC3 = 16;
    public static final int CV_8UC4 = 24;

    private CvType() {
    }

    /** Channels of an 8-bit type code: (type >> 3) + 1. */
    public static int channels(int type) {
        return (type >> 3) + 1;
    }
}
