/*
 * Chooses and applies the camera preview size for barcode scanning. initFromCamera must run first:
 * it reads the screen size and stores a preview size in cameraResolution, which stays null until
 * then. setCameraParameters writes that size to the camera. If the camera then reports a different
 * size, it replaces cameraResolution with the reported one. Callers should read
 * getCameraResolution after setCameraParameters, so they get the size the frames actually arrive
 * in.
 */
package com.star.merchant.common.scanner.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/**
 * Chooses the preview size for the scanner and applies it with the focus and flash settings.
 */
final class CameraConfigManager {

    private static final String TAG = "c";

    private final Context context;
    /**
     * Stored landscape, so x is always the long side and y the short side.
     */
    private Point screenResolution;
    private Point cameraResolution;

    CameraConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Reads the screen size and picks the supported preview size whose shape is closest to the
     * screen's (both taken landscape, as the camera reports them); of equal shapes the larger wins.
     */
    void initFromCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Normalises orientation, because the camera lists its sizes landscape: a portrait
        // 1080x2340 screen becomes 2340x1080.
        screenResolution = new Point(Math.max(size.x, size.y), Math.min(size.x, size.y));
        Log.i(TAG, "Screen resolution: " + screenResolution);

        Camera.Size current = parameters.getPreviewSize();
        // The current preview size is the fallback when the camera lists no sizes or the screen
        // height reads as zero.
        cameraResolution = new Point(current.width, current.height);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null && screenResolution.y > 0) {
            // Example: 2340/1080 gives a screen ratio of about 2.167.
            double screenRatio = (double) screenResolution.x / screenResolution.y;
            double bestDiff = Double.MAX_VALUE;
            for (Camera.Size s : sizes) {
                // Each size's long/short ratio is compared with the screen ratio. Example against
                // 2.167: 1920x1080 gives 1.778, a diff of 0.389, while 2160x1080 gives 2.0, a diff
                // of 0.167, so 2160x1080 is preferred.
                double diff = Math.abs((double) Math.max(s.width, s.height) / Math.min(s.width, s.height) - screenRatio);
                int area = s.width * s.height;
                // A size wins if its diff is more than 0.01 better. Within 0.01 of the best, it
                // wins only if its area is larger. The first size always wins, because bestDiff
                // starts at Double.MAX_VALUE.
                if (diff < bestDiff - 0.01
                        || (Math.abs(diff - bestDiff) <= 0.01 && area > cameraResolution.x * cameraResolution.y)) {
                    bestDiff = diff;
                    cameraResolution = new Point(s.width, s.height);
                }
            }
        }
        Log.i(TAG, "Camera resolution: " + cameraResolution);
    }

    /**
     * Sets the preview size; outside safe mode also continuous or auto focus and the flash off.
     * Throws RuntimeException when the camera rejects the parameters.
     */
    void setCameraParameters(Camera camera, boolean safeMode) {
        Camera.Parameters parameters = camera.getParameters();
        if (!safeMode) {
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Only auto focus is requested, and only when the camera lists it; otherwise the
            // camera keeps its current focus mode.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
        }
        // The preview size is set even in safe mode; safe mode skips only the focus and flash
        // changes.
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);

        // The camera may settle on another size than asked; the frames come in the size it uses.
        Camera.Size afterSize = camera.getParameters().getPreviewSize();
        if (afterSize != null && (afterSize.width != cameraResolution.x || afterSize.height != cameraResolution.y)) {
            Log.w(TAG, "Camera said it supported preview size " + cameraResolution
                    + ", but after setting it, preview size is " + afterSize.width + 'x' + afterSize.height);
            // Adopting the reported size keeps getCameraResolution in step with the real frame
            // dimensions.
            cameraResolution = new Point(afterSize.width, afterSize.height);
        }
    }

    Point getCameraResolution() {
        return cameraResolution;
    }
}
