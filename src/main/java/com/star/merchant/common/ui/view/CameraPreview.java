/*
 * Shows the preview of a Camera owned by the caller. The preview starts only once both a camera is
 * set and the surface exists, whichever comes second, and it stops when either goes away.
 * setCamera and the holder callbacks share the camera field and the surfaceReady flag. This view
 * never opens or releases the camera; that stays the caller's job.
 */
package com.star.merchant.common.ui.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.star.merchant.common.util2.LogUtils;

import java.io.IOException;

/**
 * 相机预览：setCamera 交给它一个打开的相机，画面准备好后开始预览；setCamera(null) 停止预览
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";
    private Camera camera;
    private boolean surfaceReady;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * 换相机时先停掉原来的预览
     */
    public void setCamera(Camera camera) {
        // Setting the same camera again does nothing, so a running preview is not restarted.
        if (this.camera == camera) {
            return;
        }
        // The old camera is stopped before the swap, so it no longer draws into this holder.
        stopPreview();
        this.camera = camera;
        startPreview();
    }

    private void startPreview() {
        // If either the camera or the surface is missing, this waits; whichever of setCamera or
        // surfaceCreated comes later triggers the start.
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtils.errorTagged(TAG, "start preview", e);
        }
    }

    private void stopPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (RuntimeException e) {
            LogUtils.errorTagged(TAG, "stop preview", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview is restarted after a size or format change so that it binds to the changed
        // surface.
        stopPreview();
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopPreview();
    }
}
