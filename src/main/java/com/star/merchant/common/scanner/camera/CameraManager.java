/*
 * Opens the device's default camera at most once per instance, then configures it through
 * CameraConfigManager. If the camera rejects that configuration, it restores the camera's own
 * saved parameters and tries again with the second argument set to true. The cached parameters
 * field is shared: open() sets it, toggleFlash reads the flash mode from it, and the flash methods
 * reload it from the camera before writing. toggleFlash does nothing until open() has set the
 * camera.
 */
package com.star.merchant.common.scanner.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;

public final class CameraManager {

    private static final String TAG = "b";

    private final CameraConfigManager configManager;
    private Camera camera;
    private Camera.Parameters parameters;
    private boolean initialized;

    public CameraManager(Context context) {
        this.configManager = new CameraConfigManager(context);
    }

    /**
     * Synchronized so concurrent callers end up with one Camera. An existing camera is reused, and
     * a null from Camera.open() is reported as an IOException. initFromCamera runs only on the
     * first open for this manager.
     */
    public synchronized void open() throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException();
            }
            camera = theCamera;
        }

        if (!initialized) {
            initialized = true;
            configManager.initFromCamera(theCamera);
        }

        parameters = theCamera.getParameters();
        // Snapshot of the camera's own parameters, taken before any configuration, so a rejected
        // configuration can be rolled back.
        String parametersFlattened = parameters == null ? null : parameters.flatten();
        try {
            configManager.setCameraParameters(theCamera, false);
        } catch (RuntimeException re) {
            // Reset:
            Log.w(TAG, "Camera rejected parameters. Setting only minimal safe-mode parameters");
            Log.i(TAG, "Resetting to saved camera params: " + parametersFlattened);
            // Reset:
            if (parametersFlattened != null) {
                // Reloads fresh parameters and overlays the snapshot, then retries with the true
                // flag. If that also throws, the failure is only logged and open() still returns
                // normally.
                parameters = theCamera.getParameters();
                parameters.unflatten(parametersFlattened);
                try {
                    theCamera.setParameters(parameters);
                    configManager.setCameraParameters(theCamera, true);
                } catch (RuntimeException re2) {
                    // Well, darn. Give up
                    Log.w(TAG, "Camera rejected even safe-mode parameters! No configuration");
                }
            }
        }

    }

    public Camera getCamera() {
        return camera;
    }

    public void toggleFlash() {
        if (camera != null) {
            // Decides from the cached parameters, not a fresh read. Any mode other than off or
            // torch, such as auto, leaves the flash unchanged.
            if (Camera.Parameters.FLASH_MODE_OFF.equals(parameters.getFlashMode())) {
                turnFlashOn();
            } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
                turnFlashOff();
            }
        }
    }

    public void turnFlashOff() {
        try {
            // Reading parameters first keeps the other settings intact. Any exception is only
            // printed, including the NullPointerException raised before open().
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void turnFlashOn() {
        try {
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Point getCameraResolution() {
        return configManager.getCameraResolution();
    }

}
