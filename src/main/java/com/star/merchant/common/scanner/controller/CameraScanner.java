/*
 * Runs camera-preview barcode scanning for a BaseScannerActivity. Each preview frame is rotated,
 * cropped to the on-screen scan frame and decoded by ZBarDecoder on a pooled worker thread. The
 * outcome is posted through ScanHandler back to the thread that built the scanner, which calls
 * ScanCallback. Callers set the surface id, layout id and scan mode, then call resume, which opens
 * the camera at once if the surface exists or else waits for surfaceCreated; surfaceChanged then
 * starts preview and autofocus. pause hides the surface and releases the camera, and
 * surfaceDestroyed resets the flags so the next resume starts over.
 */
package com.star.merchant.common.scanner.controller;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.dtr.zbar.build.ZBarDecoder;
import com.star.merchant.common.helper.ThreadPools;
import com.star.merchant.common.scanner.ScanCallback;
import com.star.merchant.common.scanner.ScanMode;
import com.star.merchant.common.scanner.ScanResult;
import com.star.merchant.common.scanner.camera.CameraManager;
import com.star.merchant.common.ui.activity.BaseScannerActivity;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;

public class CameraScanner implements Camera.AutoFocusCallback, Camera.PreviewCallback, SurfaceHolder.Callback
{
    private static final String TAG = "a";

    /**
     * Must be set before the surface changes, because surfaceChanged reads it without a null
     * check.
     */
    private ScanMode scanMode;

    private BaseScannerActivity activity;

    /**
     * 选择区域
     */
    private Rect scanRect;

    /**
     * Holds the scan window size and offset in rotated-frame pixels, filled by computeScanRect.
     * These stay zero if no scan layout is found when the window is computed.
     */
    private int rectWidth;

    private int rectHeight;

    private int scanX;

    private int scanY;

    /**
     * 自动对焦间隔时间
     */
    private long autoFocusInterval = 3000;

    /**
     * 是否是第一次初始化
     */
    private boolean isFirst = true;

    private Camera camera;

    private CameraManager cameraManager;

    private Handler autoFocusHandler;

    private boolean previewing;

    /**
     * Stays false only until initScanner first finds the surface. From then on, initScanner makes
     * the surface visible again after pause or surfaceDestroyed hid it.
     */
    private boolean needSetVisible;

    /**
     * Is true between surfaceCreated and surfaceDestroyed, and decides whether initScanner opens
     * the camera directly or waits for the holder callback.
     */
    private boolean hasSurface;

    private SurfaceView surfaceView;

    private SurfaceHolder holder;

    private RelativeLayout scanLayout;

    private ScanCallback callback;

    private int scanLayoutId;

    private int surfaceId;

    //是否需要初始化相机
    private boolean shouldInit = true;

    /**
     * Is built in the constructor, so it delivers to the Looper of the constructing thread, which
     * must have one.
     */
    private ScanHandler handler;

    private ZBarDecoder decoder;

    private long startTime;

    private long endTime;

    private long elapsedTime;

    public CameraScanner(BaseScannerActivity activity, ScanCallback callback)
    {
        this.activity = activity;
        this.callback = callback;
        this.handler = new ScanHandler();
        this.decoder = new ZBarDecoder();
    }

    /**
     * Asks for one focus pass only while previewing. onAutoFocus reposts it after
     * autoFocusInterval, so the loop begun in startCamera repeats every 3 seconds until
     * releaseCamera clears autoFocusHandler.
     */
    private Runnable autoFocusRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (camera != null && isPreviewing())
            {
                try
                {
                    camera.autoFocus(CameraScanner.this);
                } catch (Exception e)
                {
                    LogUtils.debug("autoFocus: " + e.toString());
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Calls initScanner when shouldInit is set; surfaceDestroyed sets it again.
     */
    public void resume()
    {
        if (this.shouldInit)
        {
            this.initScanner();
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {

    }

    public void onStart()
    {

    }

    public void onStop()
    {

    }

    /**
     * Looks the views up by the stored ids on each call, since releaseCamera clears them.
     */
    public void initScanner()
    {
        LogUtils.info(TAG, "init scanner");
        surfaceView = (SurfaceView) activity.findViewById(surfaceId);
        scanLayout = (RelativeLayout) activity.findViewById(scanLayoutId);
        if (surfaceView != null)
        {
            LogUtils.info(TAG, "hasSurface: " + String.valueOf(hasSurface));
            LogUtils.info(TAG, "needSetVisible: " + String.valueOf(needSetVisible));
            // The first call leaves visibility alone; later calls undo the INVISIBLE set by pause
            // or surfaceDestroyed.
            if (needSetVisible)
            {
                surfaceView.setVisibility(View.VISIBLE);
            } else
            {
                needSetVisible = true;
            }
            holder = surfaceView.getHolder();
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // With a live surface the camera opens now. Otherwise this object registers as the holder
        // callback, and surfaceCreated opens the camera.
        if (hasSurface)
        {
            initCamera();
        } else if (holder != null)
        {
            holder.addCallback(this);
        }
    }

    /**
     * Hides the surface and releases the camera; the flag makes the next initScanner show the
     * surface again.
     */
    public void pause()
    {
        if (surfaceView != null)
        {
            surfaceView.setVisibility(View.INVISIBLE);
            needSetVisible = true;
        }
        releaseCamera();
    }

    /**
     * 释放资源
     */
    public void detach()
    {
        // Dropping these makes pending work end quietly: decodeFrame returns when decoder or
        // handler is null, and ScanHandler skips a null callback.
        activity = null;
        decoder = null;
        handler = null;
        callback = null;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera)
    {
        if (autoFocusHandler != null)
        {
            autoFocusHandler.postDelayed(autoFocusRunnable, autoFocusInterval);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        LogUtils.info(TAG, "surface created");
        try
        {
            // Only the first creation after a destroy opens the camera.
            if (!hasSurface)
            {
                hasSurface = true;
                initCamera();
            }
            if (camera != null)
            {
                camera.setPreviewDisplay(holder);
                // Rotates only the on-screen preview. Frames given to onPreviewFrame keep the
                // sensor orientation, so decodeFrame rotates them itself.
                camera.setDisplayOrientation(90);
            }
        } catch (Exception e)
        {
            LogUtils.info(TAG, "surface created error");
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        LogUtils.info(TAG, "surface changed");
        // Preview starts only if initCamera succeeded; both scan modes start it the same way.
        if (camera != null)
        {
            if (scanMode.isFull())
            {
                startCamera();
            } else
            {
                LogUtils.info(TAG, "isFirst:   " + String.valueOf(isFirst));
                startCamera();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        LogUtils.info(TAG, "surface destroyed");
        if (surfaceView != null)
        {
            surfaceView.setVisibility(View.INVISIBLE);
        }
        // Resetting these makes the next resume run initScanner again, wait for a new surface and
        // show it.
        surfaceDestroyed = true;
        hasSurface = false;
        shouldInit = true;
        needSetVisible = true;
        previewing = false;
    }

    public CameraManager getCameraManager()
    {
        return cameraManager;
    }

    private boolean surfaceDestroyed;

    /**
     * Opens a camera only when none is held. On failure the error is logged and camera stays null,
     * so startCamera and stopCamera then do nothing.
     */
    public void initCamera()
    {
        try
        {
            if (camera == null)
            {
                LogUtils.info(TAG, "init camera");
                // autoFocusHandler is created here on the calling thread and lives until
                // releaseCamera.
                autoFocusHandler = new Handler();
                cameraManager = new CameraManager(activity);
                cameraManager.open();
                camera = cameraManager.getCamera();
            }
        } catch (Exception e)
        {
            LogUtils.info(TAG, "init camera error");
        }
    }

    /**
     * Is called after a successful decode to stop frame delivery, so no further frames are decoded
     * until startCamera runs again.
     */
    public void stopCamera()
    {
        if (camera != null && isPreviewing())
        {
            LogUtils.info(TAG, "close camera");
            camera.cancelAutoFocus();
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public void startCamera()
    {
        // The previewing guard stops a second surfaceChanged from restarting a running preview.
        // startTime marks the start of the timed scan.
        if (camera != null && !isPreviewing())
        {
            LogUtils.info(TAG, "start camera");
            camera.setPreviewCallback(this);
            camera.startPreview();
            camera.autoFocus(this);
            previewing = true;
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Clears the views so initScanner must find them again. Clearing autoFocusHandler stops a
     * pending focus callback from rescheduling.
     */
    public void releaseCamera()
    {
        if (camera != null)
        {
            LogUtils.info(TAG, "release camera");

            surfaceView = null;
            scanLayout = null;
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            autoFocusHandler = null;
        }
    }

    public boolean isPreviewing()
    {
        return previewing;
    }

    public void setSurfaceId(int surfaceId)
    {
        this.surfaceId = surfaceId;
    }

    public void setScanLayoutId(int scanLayoutId)
    {
        this.scanLayoutId = scanLayoutId;
    }

    public void setScanMode(ScanMode scanMode)
    {
        this.scanMode = scanMode;
    }

    public ScanMode getScanMode()
    {
        return scanMode;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera)
    {
        // Reads the preview size on the delivering thread and hands decoding to
        // ThreadPools.getSinglePool(), so this callback returns without waiting for the decoder.
        final Camera.Size previewSize = camera.getParameters()
                .getPreviewSize();
        ThreadPools.getSinglePool().execute(new Runnable()
        {
            @Override
            public void run()
            {
                decodeFrame(data, previewSize.width, previewSize.height);
            }
        });
    }

    /**
     * Maps the on-screen scan frame into rotated-frame pixels, swapping the camera resolution's
     * width and height because the frame is rotated to portrait. Example: surface 720x1280 at y 0,
     * camera resolution 1920x1080, scan frame at x 160 and y 400, 400 wide. That gives scanX
     * 160*1080/720 = 240, scanY 400*1920/1280 = 600 and rectWidth 400*1080/720 = 600. Multiplying
     * before dividing keeps integer precision, and titleHeight is only logged.
     */
    public void computeScanRect()
    {
        if (scanLayout != null)
        {
            int cameraWidth = cameraManager.getCameraResolution().y;
            int cameraHeight = cameraManager.getCameraResolution().x;

            LogUtils.info(TAG, "camera：width " + cameraWidth + "    height " + cameraHeight);

            int surfaceWidth = surfaceView.getWidth();
            int surfaceHeight = surfaceView.getHeight();
            int[] surfaceLocations = new int[2];
            surfaceView.getLocationInWindow(surfaceLocations);
            int surfaceX = surfaceLocations[0];
            int surfaceY = surfaceLocations[1];

            LogUtils.info(TAG, "surface：width " + surfaceWidth + "    height " + surfaceHeight + "  x " + surfaceX + "  y " + surfaceY);

            int scanWidth = scanLayout.getWidth();
            int scanHeight = scanLayout.getHeight();
            int[] scanLocations = new int[2];
            scanLayout.getLocationInWindow(scanLocations);
            int scanRectX = scanLocations[0];
            int scanRectY = scanLocations[1];

            LogUtils.info(TAG, "scan：width " + scanWidth + "    height " + scanHeight + "  x " + scanRectX + "  y " + scanRectY);

            int titleHeight = activity.getResources().getDimensionPixelSize(R.dimen.height_action_bar);

            LogUtils.info(TAG, "titleHeight " + titleHeight);
            // 扫描框左边距，换算到相机预览坐标
            scanX = scanRectX * cameraWidth / surfaceWidth;
            // 扫描框相对预览区域的上边距，换算到相机预览坐标
            scanY = (scanRectY - surfaceY) * cameraHeight / surfaceHeight;
            // 二维码扫描框宽高
            rectWidth = scanWidth * cameraWidth / surfaceWidth;
            rectHeight = scanHeight * cameraHeight / surfaceHeight;

            LogUtils.info(TAG, "rect：width " + rectWidth + "    height " + rectHeight + "  scanX " + scanX + "  scanY " + scanY);
        }
    }


    private void decodeFrame(byte[] data, int width, int height)
    {
        if (data == null)
        {
            return;
        }
        // 将预览帧顺时针旋转90度
        byte[] rotatedData = new byte[data.length];
        // Source pixel (x, y) at index y*width+x moves to row x, column height-1-y of a
        // height-wide image. With width 4 and height 3, pixel (0,0) lands at index 2, the
        // top-right corner. Only the first width*height bytes are rotated, the rest of rotatedData
        // stays zero, and both bounds checks keep indexes inside the array.
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                int mh = y * width + x;
                if (mh < data.length)
                {
                    int mp = x * height + height - y - 1;
                    if (mp < data.length)
                    {
                        rotatedData[mp] = data[mh];
                    }
                }
            }
        }

        // scanRect is non-null after the first frame, so the window is computed only once per
        // scanner and later layout changes are not picked up.
        if (scanRect == null)
        {
            computeScanRect();
        }
        scanRect = new Rect(scanX, scanY, scanX + rectWidth, scanY + rectHeight);

        if (decoder == null)
        {
            return;
        }

        // Width and height are passed swapped to match the rotated frame.
        String code = decoder.decodeCrop(rotatedData, height, width,
                scanRect.left, scanRect.top, scanRect.width(), scanRect.height());
        // Each frame yields one message: 2 with the code and rotated frame on success, or 3 on
        // failure, so the callback hears about every undecoded frame.
        if (!StringUtils.isEmpty(code))
        {

            stopCamera();

            endTime = System.currentTimeMillis();
            elapsedTime = endTime - startTime;
            LogUtils.info(TAG, "scan time : " + elapsedTime);

            if (handler != null)
            {
                ScanResult result = new ScanResult();
                result.setShipId(code);
                result.setData(rotatedData);
                handler.obtainMessage(2, result).sendToTarget();
            }
        } else
        {
            if (handler != null)
            {
                handler.obtainMessage(3, "").sendToTarget();
            }
        }
        ThreadPools.getSinglePool().shutdown();
    }


    /**
     * Runs on the Looper the scanner was built on and turns messages 2 and 3 into success and
     * failure callbacks.
     */
    private class ScanHandler extends Handler
    {
        @Override
        public void handleMessage(Message message)
        {
            super.handleMessage(message);
            switch (message.what)
            {
                //条码解码成功
                case 2:
                    ScanResult result = (ScanResult) message.obj;
                    String shipId = result.getShipId();
                    byte[] data = result.getData();

                    if (callback != null)
                    {
                        callback.onScanResult(true, shipId, data);
                    }
                    break;
                //条码解码失败
                case 3:

                    if (callback != null)
                    {
                        callback.onScanResult(false, "", null);
                    }
                    break;
            }
        }
    }
}
