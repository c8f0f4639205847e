/*
 * Runs a custom portrait camera screen: it opens the device camera, sets preview and picture sizes
 * to the widths nearest the screen width, and keeps an auto-focus loop going through a delayed
 * Handler message that re-posts itself every two seconds. A shutter press stops the loop and takes
 * a JPEG. onPictureTaken hands the bytes to a background thread, which rotates, scales and writes
 * them to external storage and then posts the file path back to the handler, so the save and
 * retake buttons appear on the main thread. Saving publishes the path on EventBus as a "photoPath"
 * KeyValue and closes the screen. canTakePicture is shared by the shutter and the focus loop, and
 * onPause and onResume release and reopen the camera.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.ui.view.CameraPreview;
import com.star.merchant.common.util2.DelayHandler;
import com.star.merchant.common.util2.DisplayUtils;
import com.star.merchant.common.util2.IpUtils;
import com.star.merchant.common.util2.OrientationSensor;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 自定义功能的照相机activity
 */
public class CameraActivity extends Activity implements Camera.PictureCallback, Camera.ShutterCallback, OnClickListener{

    private CameraPreview cameraPreview;
    /**
     * Null while released by onPause or onDestroy, and also when Camera.open fails.
     */
    private Camera camera;
    private View previewImageView;
    private OrientationSensor orientationSensor;
    private String photoPath; //照片地址
    private Button shutterButton; // 拍照按钮
    private Button savedButton; // 保存按钮
    private Button restartButton; // 重新拍摄按钮
    private LinearLayout progressLayout; // 进度条
    /**
     * Drives the focus loop and receives the saved photo path from the save thread. It is null
     * when the device has no camera, which onResume and onPause check before using it.
     */
    private DelayHandler messageHandler;
    private final int focusMessageWhat = 1001; // 自动聚焦消息ID
    private final int photoReadyMessageWhat = 1002; // 照片保存完成消息ID
    /**
     * Period of the focus loop: each focus message re-posts itself with this delay.
     */
    private final int focusDelayMillis = 2000; // 自动聚焦延迟时间
    private final int restartMessageWhat = 12; // 聚焦消息ID
    /**
     * Cleared by takePicture and set again in onPictureTaken. While it is false, takePicture does
     * nothing and the focus loop skips startPreview and autoFocus but keeps rescheduling itself.
     */
    private boolean canTakePicture = true; // 不是拍照状态
    /**
     * Orientation code read from OrientationSensor on the main thread when the JPEG arrives, then
     * read by the save thread in savePictureData to choose the extra rotation.
     */
    private int photoRotation = 0; // 照片方向
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_photo);
        // 获取方向监听器
        orientationSensor = OrientationSensor.getInstance(getApplicationContext());
        // Without a camera the method returns here, so the buttons, handler and preview stay null
        // and onResume and onPause skip the camera work.
        if(!IpUtils.hasCamera(getApplicationContext())){
            ToastUtils.showToast("没有摄像头");
            return;
        }
        // 初始化组件
        shutterButton = (Button) findViewById(R.id.id_iv_shutter);
        savedButton = (Button) findViewById(R.id.id_iv_saved);
        restartButton = (Button) findViewById(R.id.id_iv_restart);

        restartButton.setOnClickListener(this);
        savedButton.setOnClickListener(this);
        shutterButton.setOnClickListener(this);

        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        previewImageView = findViewById(R.id.iv_showss);
        // The handler runs on the main thread, so the save thread reports its result here instead
        // of touching views itself.
        messageHandler = new DelayHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == focusMessageWhat) {
                    if (camera != null && canTakePicture) { // 连续聚焦
                        if (!TextUtils.isEmpty(camera.getParameters().getFlashMode())) { // 有闪光灯模式时才聚焦
                            camera.startPreview();
                            camera.autoFocus(null);
                        }
                    }
                    // Re-posting from inside the handler is what keeps the loop running; only
                    // removeMessages in stopFocusLoop breaks it.
                    messageHandler.sendEmptyMessageDelayed(focusMessageWhat, focusDelayMillis);
                } else if (msg.what == photoReadyMessageWhat) {
                    // 照片保存成功
                    if (msg.obj == null) {
                        return true;
                    }
                    photoPath = msg.obj.toString();
                    // The path is now known, so the user can either save this photo or retake it.
                    savedButton.setVisibility(View.VISIBLE);
                    restartButton.setVisibility(View.VISIBLE);
                } else if (msg.what == restartMessageWhat) {// 聚焦
                    if (camera != null && canTakePicture) { // 连续聚焦
                        if (!TextUtils.isEmpty(camera.getParameters().getFlashMode())) { // 有闪光灯模式时才聚焦
                            camera.startPreview();
                            camera.autoFocus(null);
                        }
                    }
                    messageHandler.sendEmptyMessageDelayed(focusMessageWhat, focusDelayMillis);
                }
                return false;
            }
        });
        cameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
        // onResume runs right after onCreate and calls openCamera again; the camera == null check
        // there keeps the second call from opening the camera twice.
        openCamera();
    }

    @Override
    protected void onStart() {
        super.onStart();
        orientationSensor.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        orientationSensor.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both are null only when onCreate returned early on a device without a camera.
        if (cameraPreview != null && messageHandler != null) {
            openCamera();
        }
    }

    /**
     * 打开摄像头
     */
    private void openCamera() {
        try {
            // Skipping when the camera is already open lets onCreate and onResume both call this
            // safely in sequence.
            if (camera == null) {
                // 打开摄像头
                camera = Camera.open();
                // 获取摄像头的参数
                Parameters params = camera.getParameters();
                // 设置CameraActiviy相关参数
                params.setPictureFormat(ImageFormat.JPEG);

                // 得到相机支持的预览界面的大小,然后设置给相机
                List<Size> sizes = params.getSupportedPreviewSizes();
                // A scale of 1 picks the preview size whose width is nearest the screen width; a
                // null result keeps the camera's default size.
                Size optimalSize = chooseBestSize(sizes, 1); // 获得最优的大小
                if (optimalSize != null) {
                    params.setPreviewSize(optimalSize.width, optimalSize.height);
                }

                // 得到相机支持的拍照大小,然后设置给相机
                sizes = params.getSupportedPictureSizes();
                // 获得最优的大小
                optimalSize = chooseBestSize(sizes, 1);
                if (optimalSize != null) {
                    params.setPictureSize(optimalSize.width, optimalSize.height);
                }
                // 参数已经设置,现在设置给摄像头
                camera.setParameters(params);
            }
        } catch (Exception e) {
            // If Camera.open itself fails, camera stays null, so the preview below is handed null
            // and the null checks in the focus loop keep the loop idle.
            e.printStackTrace();
            ToastUtils.showToast("启动照相机失败，请检查设备并打开权限，或者关闭其他占用摄像或拍照的应用，谢谢！");
        }
        // 为预览界面设置相机
        cameraPreview.setCamera(camera);
        // The first autoFocus happens one full delay after this call, not immediately.
        restartFocusLoop(); // 初始化完毕后执行聚焦循环
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (messageHandler != null) {
            // Removes the pending focus message so no loop ticks while paused; openCamera in
            // onResume starts a fresh loop.
            stopFocusLoop();
        }
        releaseCamera();
    }

    /**
     * 重新启动聚焦循环
     */
    private void restartFocusLoop() {
        // Removing first leaves at most one pending focus message, so repeated calls never run two
        // loops at once.
        stopFocusLoop();
        messageHandler.sendEmptyMessageDelayed(focusMessageWhat, focusDelayMillis);
    }

    /**
     * 停止聚焦循环
     */
    private void stopFocusLoop() {
        messageHandler.removeMessages(focusMessageWhat);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }

    /**
     * 释放摄像头
     */
    private void releaseCamera() {
        if (camera != null) {
            // The preview is detached before release so it no longer holds the released camera.
            // Nulling the field lets the next openCamera open the camera again.
            cameraPreview.setCamera(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * 拍照
     * @param shutterCallback 快门
     * @param rawCallback 原始数据回调
     * @param jpegCallback 保存图片数据
     */
    private void takePicture(Camera.ShutterCallback shutterCallback,
                             Camera.PictureCallback rawCallback, Camera.PictureCallback jpegCallback) {
        if (camera != null && canTakePicture) {
            // The shutter click passes only the JPEG callback, so onPictureTaken receives
            // compressed data.
            camera.takePicture(shutterCallback, rawCallback, jpegCallback);
            canTakePicture = false; // 拍照开始
        }
    }

    /**
     * 拍照onPictureTaken——相机返回JPEG图像数据时触发
     */
    @Override
    public void onPictureTaken(final byte[] pictureData, Camera camera) {
        if (pictureData != null && pictureData.length > 0) {
            // 获取手机方向
            photoRotation = orientationSensor.getOrientation();
            // 保存照片
            if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {// 是否有SD卡
                // Decoding, rotating and writing run off the main thread, and the result comes
                // back through photoReadyMessageWhat.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        savePictureData(pictureData);
                    }
                }).start();
                // Reset as soon as the thread starts, not after the save finishes.
                canTakePicture = true; // 结束拍照
            } else {
                ToastUtils.showToast("没有储存卡");
            }
        } else {
            canTakePicture = true; // 结束拍照
        }
    }

    @Override
    public void onShutter() {
        Log.d("CameraSurfaceView", "CameraSurfaceView onShutter");
    }

    /**
     * 保存照片内容
     */
    private synchronized void savePictureData(final byte[] pictureData) {
        Bitmap bitmap = IpUtils.decodeBitmap(pictureData);
        // The image is always turned 90 degrees first, then turned again by the orientation code.
        // Code 1 adds 270 (360 in total, back to the raw sensor direction), code 2 adds 90 (180 in
        // total), code 3 adds 180 (270 in total), and any other code keeps 90.
        Bitmap resultBitmap = IpUtils.rotateBitmap(bitmap, 90);
        switch (photoRotation) {
            case 1:
                // 顺时针270
                resultBitmap = IpUtils.rotateBitmap(resultBitmap, 270);
                break;
            case 2:
                // 顺时针90
                resultBitmap = IpUtils.rotateBitmap(resultBitmap, 90);
                break;
            case 3:
                // 顺时针180
                resultBitmap = IpUtils.rotateBitmap(resultBitmap, 180);
                break;
            default:
                break;
        }
        // 保存照片
        String imagePath = saveBitmapToFile(resultBitmap);
        // saveBitmapToFile reports every failure as an empty string rather than null.
        if (imagePath.equalsIgnoreCase("")) {
            ToastUtils.postToast("存储失败");
            return;
        }
        // The path goes through the handler so the buttons are shown on the main thread.
        Message photoReadyMessage = messageHandler.obtainMessage();
        photoReadyMessage.what = photoReadyMessageWhat;
        photoReadyMessage.obj = imagePath;
        photoReadyMessage.sendToTarget();
        // 回收
        bitmap.recycle();
        resultBitmap.recycle();
    }

    /**
     * 保存照片到文件
     *
     * @param bitmap 要保存的照片
     * @return 文件路径，失败时返回空字符串
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        String storage;
        try {
            storage = Environment.getExternalStorageState();
        } catch (Exception e) {
            ToastUtils.postToast("保存失败");
            return "";
        }
        // 判断SD卡是否挂载
        if (storage.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            try {
                // This is the same Agent_photo folder under external storage that
                // PhotographForSignActivity writes to.
                String dirPath = Environment.getExternalStorageDirectory() + "/Agent_photo/";
                File dirFile = new File(dirPath);// 获取根目录
                if (!dirFile.exists()) {
                    dirFile.mkdir();
                }
                String filePath = dirPath + System.currentTimeMillis() + ".jpg";
                try {
                    FileOutputStream fos = new FileOutputStream(filePath);
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    // Scales to a fixed 600x800 whatever the source aspect ratio, so a 1080x1920
                    // bitmap is squeezed to 600x800, then written as JPEG at quality 100.
                    Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 600, 800, false);
                    thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos); //将压缩完的图片放进输出流
                    bos.flush();
                    bos.close();
                    return filePath;
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }
            } catch (ActivityNotFoundException e) {
                ToastUtils.postToast("没有存储路径");
                return "";
            }
        }
        ToastUtils.postToast("没有存储路径");
        return "";
    }

    /**
     * 获取最合适的图片尺寸
     *
     * @param sizes 尺寸集合
     * @param scale 比例
     * @return 宽度最接近的尺寸，集合为空时返回null
     */
    private Size chooseBestSize(List<Size> sizes, int scale) {
        // A null or empty list returns null, and the caller then keeps the camera's default size.
        if (sizes == null || sizes.size() == 0) {
            return null;
        }
        // 屏幕宽度乘以比例
        int preferWidth = scale * DisplayUtils.getScreenWidth(this);

        // 每个尺寸宽度与期望宽度之差的绝对值
        int[] minArr = new int[sizes.size()];
        int i = 0;
        for (Size size : sizes) {
            minArr[i] = Math.abs(size.width - preferWidth);
            i++;
        }
        // 找出差值最小的下标
        int tempNum = 0;
        int minIndex;
        minIndex = 0; // init loop
        for (i = 0; i < minArr.length; i++) {
            if (i == 0) {
                tempNum = minArr[i];
                minIndex = 0;
            } else {
                // Strict less-than keeps the earliest size on a tie, so list order decides between
                // equally close widths.
                if (minArr[i] < tempNum) {
                    tempNum = minArr[i];
                    minIndex = i;
                }
            }
        }

        return sizes.get(minIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_iv_shutter: // 拍照按钮
                // Stopped first so the loop's startPreview and autoFocus cannot run during the
                // capture.
                stopFocusLoop();
                takePicture(null, null, CameraActivity.this);
                shutterButton.setVisibility(View.GONE);
                previewImageView.setVisibility(View.GONE);
                break;
            case R.id.id_iv_saved: // 保存按钮
                // 改变View, 添加进度条
                progressLayout.setVisibility(View.VISIBLE);
                if (photoPath == null) {
                    ToastUtils.showToast("请先拍照");
                    return;
                }
                if (!TextUtils.isEmpty(photoPath)) {
                    new File(photoPath).exists();
                }
                // 发送EventBus消息
                KeyValue<String> keyValues = new KeyValue<String>("photoPath", photoPath);
                // Subscribers receive the path as a KeyValue keyed "photoPath"; the screen then
                // finishes without setting an Activity result.
                EventBus.getDefault().post(keyValues);
                finish();
                break;
            case R.id.id_iv_restart: // 重新拍摄
                // takePicture stops the preview, so it must be restarted before the focus loop and
                // a new shot.
                camera.startPreview();
                restartFocusLoop();
                shutterButton.setVisibility(View.VISIBLE);
                savedButton.setVisibility(View.GONE);
                restartButton.setVisibility(View.GONE);
                break;
        }
    }
}
