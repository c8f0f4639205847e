/*
 * Opens and configures the back camera for ID card capture, manages preview, torch and an
 * AutoFocusManager, and runs its own single-frame OCR path. Callers use openDriver() with a
 * surface holder, then startPreview(), which creates the AutoFocusManager that begins focusing at
 * once. stopPreview() stops that manager before stopping the camera preview, and closeDriver()
 * releases the camera. requestPictureFrame() asks for one preview frame; OcrFrameTask converts it
 * to JPEG, crops a fixed region, saves it and runs IdcardOCR on it, only logging the text.
 */
package com.prisalin.agentapp.function.ocridentify.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;

import com.yd.ocr.idcard.IdcardOCR;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraManager implements Camera.PreviewCallback
{
    private static final String TAG;

    static
    {
        //加载OpenCV库
        org.opencv.android.OpenCVLoader.initDebug();
        TAG = CameraManager.class.getName();
    }

    private Camera camera; //相机对象
    private Context context; //上下文对象
    private Camera.Parameters parameters;

    /**
     * -1 means no explicit request, so openCamera() searches for the first back-facing camera.
     */
    private int cameraId = -1; //相机序号
    /**
     * Stays -1 when the platform has no status_bar_height dimension resource.
     */
    private int statusBarHeight = -1; //状态栏高度
    private String targetModel;
    /**
     * Preview and picture sizes are forced in openDriver() only when Build.MODEL equals this
     * string.
     */
    private String deviceModel = "Redmi Note 2";
    private int frameWidth;
    private int frameHeight;
    private float scaleX;
    private float scaleY;
    private boolean parametersInitialized;
    private AutoFocusManager autoFocusManager;
    private boolean previewing;

    public CameraManager(Context context, int frameWidth, int frameHeight, float scaleX, float scaleY)
    {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.context = context;

        this.scaleX = scaleX;
        this.scaleY = scaleY;

        //根据资源类型dimen获取状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        targetModel = Build.MODEL;
    }

    /**
     * 打开照相机;返回相机对象
     *
     * @param cameraId
     * @return Camera
     */
    public Camera openCamera(int cameraId)
    {
        //获取摄像头个数
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras == 0)
        {
            Log.e(TAG, "No cameras!");
            return null;
        }

        // A negative id means "pick for me"; a non-negative id is used as given or rejected.
        boolean explicitRequest = cameraId >= 0;

        if (!explicitRequest)
        {
            //未显式请求摄像头序号(cameraId < 0)时，找到第一个后置摄像头
            int index = 0;

            while (index < numberOfCameras)
            {
                //调用CameraInfo存储摄像头信息
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                //获取摄像头(第index + 1个)信息存储到cameraInfo里
                Camera.getCameraInfo(index, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                {
                    break;
                }
                index++;
            }

            // If no camera faces back, the loop ends with index equal to the camera count, which
            // sends control to the camera-0 fallback below.
            cameraId = index;
        }

        //打开的摄像头
        Camera camera = null;
        if (cameraId < numberOfCameras)
        {
            Log.e(TAG, "Opening camera #" + cameraId);
            camera = Camera.open(cameraId);
        }
        else
        {
            // For example, with 2 cameras an explicit request for #3 returns null, while an
            // automatic search that found no back camera opens #0 instead.
            if (explicitRequest)
            {
                Log.e(TAG, "Requested camera does not exist: " + cameraId);
            }
            else
            {
                Log.e(TAG, "No camera facing back; returning camera #0");
                camera = Camera.open(0);
            }
        }

        return camera;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException
    {
        Log.e(TAG, "openDriver");
        Camera camera = this.camera;
        if (camera == null)
        {
            Log.e(TAG, "axb" + frameWidth + "zzz" + frameHeight);
            // Opens lazily on the first call; later calls reuse the open camera and only rebind
            // the surface.
            camera = openCamera(cameraId);
            if (camera == null)
            {
                // openDriver() signals "no camera" with an IOException, since openCamera() returns
                // null.
                throw new IOException();
            }
            this.camera = camera;
        }
        else
        {
            Log.e(TAG, "zzzz");
        }

        camera.setPreviewDisplay(holder);

        // Parameters are configured once per manager, even if the surface is rebound later.
        if (!parametersInitialized)
        {
            parametersInitialized = true;
            parameters = this.camera.getParameters();

            List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
            for (int i = 0; i < supportedPictureSizes.size(); i++)
            {
                Log.e("----->", supportedPictureSizes.get(i).width + "------" + supportedPictureSizes.get(i).height + "---==");
                Log.e("----->", "==" + (float) supportedPictureSizes.get(i).width / supportedPictureSizes.get(i).height);
            }

            Camera.Size targetSize = pickPictureSize(frameWidth, frameHeight, supportedPictureSizes);

            if (targetSize != null)
            {
                parameters.setPictureFormat(ImageFormat.JPEG);
                parameters.setJpegQuality(100);

                // On other models only the JPEG format and quality change, leaving the camera's
                // default preview and picture sizes.
                if (targetModel.equals(deviceModel))
                {

                    parameters.setPreviewSize(targetSize.width, targetSize.height);
                    parameters.setPictureSize(targetSize.width, targetSize.height);
                }
                camera.setParameters(parameters);
            }
        }
    }

    /**
     * 找到预览图的比例一样的最佳尺寸
     *
     * @param frameWidth
     * @param frameHeight
     * @param supportedPictureSizes
     */
    private Camera.Size pickPictureSize(int frameWidth, int frameHeight, List<Camera.Size> supportedPictureSizes)
    {
        List<Camera.Size> sizes = new ArrayList<Camera.Size>();
        // The ratio is width*10/height, computed in integer arithmetic and truncated; a 1920x1080
        // frame gives 19200/1080 = 17.
        double targetRatio = frameWidth * 10 / frameHeight;
        targetRatio = Math.floor(targetRatio);
        for (int i = 0; i < supportedPictureSizes.size(); i++)
        {
            Log.e("targetSize", (double) Math.floor(supportedPictureSizes.get(i).width * 10 / supportedPictureSizes.get(i).height) + "<<<<<<" + targetRatio);
            // A size qualifies when its truncated ratio matches and it is wider than the frame;
            // for the 17 example, 4160x2340 gives 41600/2340 = 17 and is kept.
            if ((double) Math.floor(supportedPictureSizes.get(i).width * 10 / supportedPictureSizes.get(i).height) == targetRatio && supportedPictureSizes.get(i).width > frameWidth)
            {
                Log.e("targetSize", supportedPictureSizes.get(i).width + "<<<<<<" + supportedPictureSizes.get(i).height);
                sizes.add(supportedPictureSizes.get(i));
            }
            if (i == supportedPictureSizes.size() - 1)
            {
                if (sizes.size() == 0)
                {
                    Log.e("targetSize", "zzzzzzzzz");
                    return null;
                }
                else
                {
                    // Returns the last qualifying size in the order the camera listed them, not
                    // the largest one.
                    return sizes.get(sizes.size() - 1);
                }
            }
        }
        // Reached only when the supported list is empty.
        return null;
    }

    /**
     * 判断照相机是否打开
     *
     * @return
     */
    public synchronized boolean isOpen()
    {
        return camera != null;
    }

    /**
     * 关闭照相机
     */
    public synchronized void closeDriver()
    {
        Log.e(TAG, "closeDriver");
        if (camera != null)
        {
            camera.release();
            camera = null;
        }
    }


    public synchronized void startPreview()
    {
        Log.e(TAG, "startPreview");
        Camera camera = this.camera;
        if (camera != null && !previewing)
        {
            camera.startPreview();
            previewing = true;
            // A new AutoFocusManager starts focusing and its countdown in its constructor, so a
            // preview start immediately begins a scan attempt.
            autoFocusManager = new AutoFocusManager(this.camera, context, scaleX, scaleY, frameWidth + "x" + frameHeight);
        }
    }

    /**
     * 停止照相机
     */
    public synchronized void stopPreview()
    {
        Log.e(TAG, "stopPreview");
        if (autoFocusManager != null)
        {
            // Stopped first so no focus callback requests frames after the preview stops.
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        if (camera != null && previewing)
        {
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 打开闪光灯
     */
    public synchronized void openLight()
    {
        Log.e(TAG, "openLight");
        if (camera != null)
        {
            // Re-reads the current parameters so the torch change does not overwrite settings
            // applied elsewhere.
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        }
    }

    /**
     * 关闭闪光灯
     */
    public synchronized void offLight()
    {
        Log.e(TAG, "offLight");
        if (camera != null)
        {
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    public synchronized void requestPictureFrame()
    {
        Log.e("getPictureFrame", "执行了");
        // Needs an open camera; the single next frame is delivered to onPreviewFrame() on this
        // manager.
        camera.setOneShotPreviewCallback(this);

    }

    //识别过程
    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        OcrFrameTask task = new OcrFrameTask(data);
        task.execute();

    }

    private class OcrFrameTask extends AsyncTask<Void, Void, Void>
    {
        private byte[] frameData;

        public OcrFrameTask(byte[] data)
        {
            this.frameData = data;
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // Always returns null; the OCR text is only logged and is not passed back to any
            // caller.
            return saveAndRecognize(params);
        }

        protected Void saveAndRecognize(Void... params)
        {
            // Reads the size from this manager's camera; the frame bytes are treated as NV21, the
            // platform's default preview format.
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            int w = previewSize.width;
            int h = previewSize.height;
            Log.e("w-h", w + "+++" + h);
            YuvImage image = new YuvImage(frameData, ImageFormat.NV21, w, h, null);
            ByteArrayOutputStream os = new ByteArrayOutputStream(frameData.length);
            // Re-encodes the raw frame as a full-size JPEG so it can be decoded into a Bitmap.
            if (!image.compressToJpeg(new Rect(0, 0, w, h), 100, os))
            {
                return null;
            }
            byte[] tmp = os.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888; // 可根据需要设置
            // The options object is not passed to the decoder, so it has no effect on the decoded
            // bitmap.
            Bitmap bitmap = BitmapFactory.decodeByteArray(tmp, 0, tmp.length);
            // A fixed 1136x684 crop at (300,171) needs a decoded image of at least 1436x855;
            // smaller frames are skipped.
            if (bitmap.getWidth() < 300 + 1136 || bitmap.getHeight() < 171 + 684)
            {
                return null;
            }
            Bitmap faceAlign = Bitmap.createBitmap(bitmap, 300, 171, 1136, 684);

            // Each frame overwrites the same file in the app's private files directory; a write
            // failure is logged and OCR still runs.
            File file = new File(context.getFilesDir(),"abc.jpg");
            try {
                FileOutputStream fos = new FileOutputStream(file);
                faceAlign.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try
            {
                Bitmap mBitmap = faceAlign;
                // detectId() returns the recognized text, which is only logged below.
                String result = IdcardOCR.of(mBitmap).detectId();
                IdcardOCR.of(mBitmap).processIdImage().output(
                        new File(context.getFilesDir(), "/idcard"));
                Log.e("result",result);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
    }
}
