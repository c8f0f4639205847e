/*
 * Shows a full-screen camera preview with a card-shaped border drawn over it, and gives
 * CameraManager the same border position. onCreate sets up the OCR engine before the base onCreate
 * runs. initViews works out the border from the display size and registers for surface callbacks.
 * The camera is opened only once the surface exists, in surfaceCreated, and released in
 * surfaceDestroyed. The static ocrInitialized flag is shared by every instance of the activity.
 */
package com.prisalin.agentapp.function.ocridentify.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.ocridentify.PreviewBorderView;
import com.prisalin.agentapp.function.ocridentify.camera.CameraManager;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.ToastUtils;
import com.yd.ocr.idcard.IdcardOCR;

import java.io.File;
import java.io.IOException;

/**
 * 扫描身份证号码：相机预览上画出身份证框，对焦后识别框内的号码；
 * 识别成功或超时都以结果码 1 返回，extra "idCard" 为号码（超时为空）
 */
public class CameraIdentifyActivity extends BaseActivity implements SurfaceHolder.Callback {

    /** 身份证宽高比 856:540 */
    private static final float CARD_RATIO = 856f / 540f;

    /** 识别引擎只能初始化一次 */
    private static boolean ocrInitialized;

    private SurfaceView surfaceView;
    private PreviewBorderView borderView;
    private CameraManager cameraManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The engine data directory is "tesseract" under the app's private files directory. Init
        // is called before super.onCreate, so it comes before anything the base class's onCreate
        // does.
        initOcr(new File(getFilesDir(), "tesseract").getAbsolutePath());
        super.onCreate(savedInstanceState);
    }

    /**
     * Synchronizing on the class together with the static flag means IdcardOCR.init runs at most
     * once per process, however many instances are created. The flag is set only after init
     * returns, so if init throws, the next call tries again.
     */
    private static synchronized void initOcr(String dataPath) {
        if (!ocrInitialized) {
            IdcardOCR.init(dataPath, "eng");
            ocrInitialized = true;
        }
    }

    @Override
    protected void setupLayout() {
        super.setupLayout();
        setContentView(R.layout.activity_camera_identify);
    }

    @Override
    protected void initViews() {
        super.initViews();
        surfaceView = findViewById(R.id.sv_camera);
        borderView = findViewById(R.id.pbv_border);

        // 框高取屏幕高的七成，且按比例换算的框宽不超过屏幕宽的九成
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Example on a 1080x1920 screen: 0.7*1920 = 1344 and 0.9*1080/1.585 ≈ 613.2, so the height
        // is 613.2 and the width is 972. top = (1920-613.2)/2 ≈ 653.4 and left = (1080-972)/2 =
        // 54.
        float borderHeight = Math.min(dm.heightPixels * 0.7f, dm.widthPixels * 0.9f / CARD_RATIO);
        float top = (dm.heightPixels - borderHeight) / 2;
        float left = (dm.widthPixels - borderHeight * CARD_RATIO) / 2;
        borderView.setBorderPosition(left, top);
        // CameraManager gets the same screen size and border corner, so it works in the same
        // coordinates as the drawn border.
        cameraManager = new CameraManager(this, dm.widthPixels, dm.heightPixels, left, top);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The camera needs a live surface, so it is opened here and not in onCreate. Any
            // IOException or RuntimeException from opening or starting the preview shows a toast
            // and closes the screen.
            cameraManager.openDriver(holder);
            cameraManager.startPreview();
        } catch (IOException | RuntimeException e) {
            ToastUtils.showToast("无法打开相机");
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 预览尺寸由 CameraManager 按屏幕设定，表面尺寸变化时不用重开相机
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is stopped before the driver is closed, so the camera is not released while
        // it is still previewing.
        cameraManager.stopPreview();
        cameraManager.closeDriver();
    }
}
