// Stands in for OpenCV's point (org.opencv.core.Point; native library, see Mat).
package org.opencv.core;

public class Point {

    public double x;
    public double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
