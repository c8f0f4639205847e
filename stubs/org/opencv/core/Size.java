// Stands in for OpenCV's size (org.opencv.core.Size; native library, see Mat).
package org.opencv.core;

public class Size {

    public double width;
    public double height;

    public Size(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
