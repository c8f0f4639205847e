// Stands in for OpenCV's library loader (org.opencv.android.OpenCVLoader; the native libopencv_java can't
// load on the JVM). The stand-in's functions are plain Java, so there is nothing to load: it answers true.
package org.opencv.android;

public final class OpenCVLoader {

    private OpenCVLoader() {
    }

    public static boolean initDebug() {
        // OpenCV's initDebug answers false when its native library can't load.
        return true;
    }
}
