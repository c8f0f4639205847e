// Stands in for OpenCV's integer rectangle (org.opencv.core.Rect; native library, see Mat).
package org.opencv.core;

public class Rect {

    public int x;
    public int y;
    public int width;
    public int height;

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
