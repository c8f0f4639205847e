// Stands in for OpenCV's image processing module (org.opencv.imgproc.Imgproc; OpenCV for Android is native
// code that can't load on the JVM). The functions the ID-card reader calls, computed in Java on 8-bit mats:
// grey conversion, mean adaptive threshold, rectangular erosion, contours of connected regions (outer
// regions and the holes inside them, as RETR_TREE lists both), bounding boxes and contour drawing.
package org.opencv.imgproc;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class Imgproc {

    public static final int CV_SHAPE_RECT = 0;
    public static final int MORPH_RECT = 0;
    public static final int COLOR_RGB2GRAY = 7;
    public static final int COLOR_RGBA2GRAY = 11;
    public static final int ADAPTIVE_THRESH_MEAN_C = 0;
    public static final int THRESH_BINARY = 0;
    public static final int RETR_TREE = 3;
    public static final int CHAIN_APPROX_SIMPLE = 2;

    private Imgproc() {
    }

    /** A rectangular kernel: every element of a width x height mat is 1. */
    public static Mat getStructuringElement(int shape, Size size) {
        // The shape argument is ignored, so ellipse and cross shapes also come out as full
        // rectangles.
        Mat kernel = new Mat();
        kernel.create((int) size.height, (int) size.width, 1);
        for (int r = 0; r < kernel.rows(); r++) {
            for (int c = 0; c < kernel.cols(); c++) {
                kernel.put(r, c, 0, 1);
            }
        }
        return kernel;
    }

    /** RGB(A) to grey: 0.299 R + 0.587 G + 0.114 B; a one-channel source is copied. */
    public static void cvtColor(Mat src, Mat dst, int code) {
        // The code is ignored: channel 0 always gets the red weight, and a one-channel source is
        // copied, where OpenCV rejects it for these codes.
        Mat out = new Mat();
        out.create(src.rows(), src.cols(), 1);
        for (int r = 0; r < src.rows(); r++) {
            for (int c = 0; c < src.cols(); c++) {
                double v = src.channels() >= 3
                        ? 0.299 * src.get(r, c, 0) + 0.587 * src.get(r, c, 1) + 0.114 * src.get(r, c, 2)
                        : src.get(r, c, 0);
                out.put(r, c, 0, Math.round(v));
            }
        }
        assign(dst, out);
    }

    /**
     * dst = maxValue where src > (mean of the blockSize x blockSize neighbourhood) - C, else 0; the
     * neighbourhood is clipped at the edges.
     */
    public static void adaptiveThreshold(Mat src, Mat dst, double maxValue, int adaptiveMethod,
                                         int thresholdType, int blockSize, double C) {
        // adaptiveMethod and thresholdType are ignored (always mean and binary), and the mean
        // covers only the clipped window, while OpenCV pads by replicating border pixels, so
        // results near the edges can differ.
        int rows = src.rows(), cols = src.cols(), half = blockSize / 2;
        double[][] integral = new double[rows + 1][cols + 1];
        for (int r = 0; r < rows; r++) {
            double line = 0;
            for (int c = 0; c < cols; c++) {
                line += src.get(r, c, 0);
                integral[r + 1][c + 1] = integral[r][c + 1] + line;
            }
        }
        Mat out = new Mat();
        out.create(rows, cols, 1);
        for (int r = 0; r < rows; r++) {
            int r0 = Math.max(0, r - half), r1 = Math.min(rows - 1, r + half);
            for (int c = 0; c < cols; c++) {
                int c0 = Math.max(0, c - half), c1 = Math.min(cols - 1, c + half);
                double sum = integral[r1 + 1][c1 + 1] - integral[r0][c1 + 1] - integral[r1 + 1][c0] + integral[r0][c0];
                double mean = sum / ((r1 - r0 + 1) * (c1 - c0 + 1));
                out.put(r, c, 0, src.get(r, c, 0) > mean - C ? maxValue : 0);
            }
        }
        assign(dst, out);
    }

    /** Erosion by a rectangular kernel: each pixel becomes the minimum under the kernel, centred. */
    public static void erode(Mat src, Mat dst, Mat kernel) {
        int rows = src.rows(), cols = src.cols();
        // Only the kernel's size is used, not its values, and only channel 0 is eroded, into a
        // one-channel result.
        int kw = Math.max(1, kernel.cols()), kh = Math.max(1, kernel.rows());
        Mat horizontal = new Mat();
        horizontal.create(rows, cols, 1);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                double min = 255;
                for (int k = c - kw / 2; k < c - kw / 2 + kw; k++) {
                    if (k >= 0 && k < cols) {
                        min = Math.min(min, src.get(r, k, 0));
                    }
                }
                horizontal.put(r, c, 0, min);
            }
        }
        Mat out = new Mat();
        out.create(rows, cols, 1);
        for (int c = 0; c < cols; c++) {
            for (int r = 0; r < rows; r++) {
                double min = 255;
                for (int k = r - kh / 2; k < r - kh / 2 + kh; k++) {
                    if (k >= 0 && k < rows) {
                        min = Math.min(min, horizontal.get(k, c, 0));
                    }
                }
                out.put(r, c, 0, min);
            }
        }
        assign(dst, out);
    }

    /**
     * The boundaries of the regions of non-zero pixels (8-connected) and of the holes of zero pixels
     * (4-connected) enclosed by them; the hierarchy mat gets one row per contour.
     */
    public static void findContours(Mat image, List<MatOfPoint> contours, Mat hierarchy, int mode, int method) {
        int rows = image.rows(), cols = image.cols();
        int[] label = new int[rows * cols];
        int next = 0;
        for (int start = 0; start < label.length; start++) {
            if (label[start] != 0) {
                continue;
            }
            boolean foreground = image.get(start / cols, start % cols, 0) != 0;
            next++;
            List<Integer> pixels = new ArrayList<>();
            boolean touchesBorder = false;
            ArrayDeque<Integer> queue = new ArrayDeque<>();
            queue.add(start);
            label[start] = next;
            while (!queue.isEmpty()) {
                int p = queue.poll();
                pixels.add(p);
                int r = p / cols, c = p % cols;
                if (r == 0 || c == 0 || r == rows - 1 || c == cols - 1) {
                    touchesBorder = true;
                }
                for (int dr = -1; dr <= 1; dr++) {
                    for (int dc = -1; dc <= 1; dc++) {
                        if ((dr == 0 && dc == 0) || (!foreground && dr != 0 && dc != 0)) {
                            continue;
                        }
                        int nr = r + dr, nc = c + dc;
                        if (nr < 0 || nc < 0 || nr >= rows || nc >= cols) {
                            continue;
                        }
                        int q = nr * cols + nc;
                        if (label[q] == 0 && (image.get(nr, nc, 0) != 0) == foreground) {
                            label[q] = next;
                            queue.add(q);
                        }
                    }
                }
            }
            if (!foreground && touchesBorder) {
                continue; // background, not a hole
            }
            // Points are the region's edge pixels in scan order, not a traced chain, and mode and
            // method are ignored, so CHAIN_APPROX_SIMPLE compresses nothing.
            List<Point> boundary = new ArrayList<>();
            for (int p : pixels) {
                int r = p / cols, c = p % cols;
                if (!isEdge(label, rows, cols, r, c)) {
                    continue;
                }
                if (foreground) {
                    boundary.add(new Point(c, r));
                } else {
                    // a hole's contour runs along the region pixels around it
                    addRing(boundary, rows, cols, r, c, label);
                }
            }
            if (!boundary.isEmpty()) {
                contours.add(new MatOfPoint(boundary));
            }
        }
        // The hierarchy is only sized: its entries stay 0 instead of holding next, previous, child
        // and parent indices as in OpenCV.
        hierarchy.create(1, contours.size(), 4);
    }

    private static boolean isEdge(int[] label, int rows, int cols, int r, int c) {
        int own = label[r * cols + c];
        return r == 0 || c == 0 || r == rows - 1 || c == cols - 1
                || label[(r - 1) * cols + c] != own || label[(r + 1) * cols + c] != own
                || label[r * cols + c - 1] != own || label[r * cols + c + 1] != own;
    }

    private static void addRing(List<Point> boundary, int rows, int cols, int r, int c, int[] label) {
        int own = label[r * cols + c];
        for (int dr = -1; dr <= 1; dr++) {
            for (int dc = -1; dc <= 1; dc++) {
                int nr = r + dr, nc = c + dc;
                if (nr >= 0 && nc >= 0 && nr < rows && nc < cols && label[nr * cols + nc] != own) {
                    boundary.add(new Point(nc, nr));
                }
            }
        }
    }

    /** The smallest upright rectangle holding every point of the contour. */
    public static Rect boundingRect(MatOfPoint points) {
        List<Point> list = points.toList();
        if (list.isEmpty()) {
            return new Rect(0, 0, 0, 0);
        }
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -1, maxY = -1;
        for (Point p : list) {
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        return new Rect((int) minX, (int) minY, (int) (maxX - minX) + 1, (int) (maxY - minY) + 1);
    }

    /** Paints the points of the contours (all when contourIdx < 0) with the colour, thickness wide. */
    public static void drawContours(Mat image, List<MatOfPoint> contours, int contourIdx, Scalar color, int thickness) {
        // Only the listed points are painted, not lines between them, and a negative thickness
        // doesn't fill the contour as it does in OpenCV.
        int reach = Math.max(0, thickness / 2);
        for (int i = 0; i < contours.size(); i++) {
            if (contourIdx >= 0 && i != contourIdx) {
                continue;
            }
            for (Point p : contours.get(i).toList()) {
                for (int r = (int) p.y - reach; r <= (int) p.y + reach; r++) {
                    for (int c = (int) p.x - reach; c <= (int) p.x + reach; c++) {
                        if (r >= 0 && c >= 0 && r < image.rows() && c < image.cols()) {
                            for (int ch = 0; ch < image.channels(); ch++) {
                                image.put(r, c, ch, color.val[Math.min(ch, 3)]);
                            }
                        }
                    }
                }
            }
        }
    }

    private static void assign(Mat dst, Mat src) {
        dst.create(src.rows(), src.cols(), src.channels());
        for (int r = 0; r < src.rows(); r++) {
            for (int c = 0; c < src.cols(); c++) {
                for (int ch = 0; ch < src.channels(); ch++) {
                    dst.put(r, c, ch, src.get(r, c, ch));
                }
            }
        }
    }
}
