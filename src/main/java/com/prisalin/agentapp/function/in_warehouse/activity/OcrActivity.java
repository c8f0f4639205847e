/*
 * Opens the camera while the screen is visible, keeps the newest preview frame, and on a button
 * press recognizes text in that frame off the main thread, then returns the first mobile number
 * found as the result extra "phone". onResume opens the camera and installs a preview callback
 * that overwrites lastFrame and its size. onClick copies those three fields and hands them to a
 * single-thread pool, where readText and findPhone run. onRecognized runs back on the main thread
 * to clear the busy flag and finish with the result. onPause detaches the preview and releases the
 * camera.
 */
package com.prisalin.agentapp.function.in_warehouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.googlecode.tesseract.android.TessBaseAPI;
import com.prisalin.agentapp.R;
import com.star.merchant.common.helper.ThreadPools;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.view.CameraPreview;
import com.star.merchant.common.util2.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 拍照识别手机号：对准面单拍一帧，识别出的手机号以 extra "phone" 返回
 */
public class OcrActivity extends BaseActivity implements View.OnClickListener {

    /** 大陆手机号：1 开头、第二位 3-9、共 11 位，前后不能紧挨其他数字 */
    private static final Pattern MOBILE = Pattern.compile("(?<!\\d)1[3-9]\\d{9}(?!\\d)");

    private CameraPreview cameraPreview;
    private Button recognizeButton;
    private TextView hintText;
    private Camera camera;
    /**
     * True from a click until onRecognized runs; onClick ignores presses while it is set, so only
     * one recognition is in flight at a time.
     */
    private boolean recognizing;
    /** 预览的最新一帧及其尺寸；点识别时识别这一帧 */
    private byte[] lastFrame;
    private int frameWidth;
    private int frameHeight;
    /**
     * Bound to the main looper so the result computed on the pool thread is applied to views on
     * the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void setupLayout() {
        super.setupLayout();
        setContentView(R.layout.activity_ocr);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle(getResources().getString(R.string.ocr_phone));
    }

    @Override
    protected void initViews() {
        super.initViews();
        cameraPreview = findViewById(R.id.cp_ocr);
        hintText = findViewById(R.id.tv_ocr_hint);
        recognizeButton = findViewById(R.id.btn_ocr);
        recognizeButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open throws RuntimeException when the camera is busy or unavailable; mapping that
        // to null lets one branch show the toast and skip preview setup.
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            ToastUtils.showToast("无法打开相机");
            return;
        }
        // Runs for every preview frame and only keeps the newest buffer plus the current preview
        // size, so width and height always describe the frame stored alongside them.
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                Camera.Size size = cam.getParameters().getPreviewSize();
                frameWidth = size.width;
                frameHeight = size.height;
                lastFrame = data;
            }
        });
        cameraPreview.setCamera(camera);
    }

    @Override
    protected void onPause() {
        // The preview is detached and the frame callback cleared before release, so no frame is
        // delivered and no view touches the camera after it is released.
        cameraPreview.setCamera(null);
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_ocr || recognizing || camera == null) {
            return;
        }
        if (lastFrame == null) {
            ToastUtils.showToast("相机还未就绪，请稍后再试");
            return;
        }
        recognizing = true;
        hintText.setText("识别中…");
        // Locals give the pool thread one consistent snapshot; the preview callback may replace
        // the fields while recognition runs.
        final byte[] frame = lastFrame;
        final int width = frameWidth;
        final int height = frameHeight;
        ThreadPools.getSinglePool().execute(new Runnable() {
            @Override
            public void run() {
                final String phone = findPhone(readText(frame, width, height));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onRecognized(phone);
                    }
                });
            }
        });
    }

    /**
     * Runs on the main thread; the busy flag and hint are reset first, so a failed recognition
     * leaves the screen ready for another try.
     */
    private void onRecognized(String phone) {
        recognizing = false;
        hintText.setText(getResources().getString(R.string.ocr_hint));
        if (phone == null) {
            ToastUtils.showToast("未识别到手机号，请对准后重试");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("phone", phone);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /** 预览帧（NV21）的亮度平面转成灰度图后交给文字识别，只认数字 */
    private String readText(byte[] data, int width, int height) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int y = data[i] & 0xff;
            pixels[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        TessBaseAPI tess = new TessBaseAPI();
        try {
            tess.init(getFilesDir().getAbsolutePath(), "eng");
            tess.setVariable("tessedit_char_whitelist", "0123456789");
            tess.setImage(bitmap);
            return tess.getUTF8Text();
        } finally {
            tess.end();
            bitmap.recycle();
        }
    }

    /**
     * 从识别出的文字里取第一个手机号；文字里的空格、横线等分隔会先去掉（如 "138 0013-8000"）。
     * 没有手机号时为 null
     */
    public static String findPhone(String text) {
        if (text == null) {
            return null;
        }
        for (String line : text.split("\n")) {
            Matcher matcher = MOBILE.matcher(line.replaceAll("[\\s-]", ""));
            if (matcher.find()) {
                return matcher.group();
            }
        }
        return null;
    }
}
