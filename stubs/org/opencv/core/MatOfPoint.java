// Stands in for OpenCV's point list (org.opencv.core.MatOfPoint; native library, see Mat): a contour.
package org.opencv.core;

import java.util.ArrayList;
import java.util.List;

public class MatOfPoint extends Mat {

    private final List<Point> points = new ArrayList<>();

    /**
     * OpenCV builds a MatOfPoint from Point varargs or fromList, not from a List.
     */
    public MatOfPoint(List<Point> points) {
        this.points.addAll(points);
        create(points.size(), 1, 2);
        for (int i = 0; i < points.size(); i++) {
            put(i, 0, 0, points.get(i).x);
            put(i, 0, 1, points.get(i).y);
        }
    }

    public List<Point> toList() {
        return new ArrayList<>(points);
    }
}
