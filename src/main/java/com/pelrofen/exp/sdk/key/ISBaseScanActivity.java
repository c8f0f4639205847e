/*
 * Shows a full-screen back-camera preview under an overlay that dims everything outside a scan
 * window, and feeds preview frames to a background recognition loop. onResume opens the camera and
 * arms a one-shot preview callback. onPreviewFrame starts ScanThread on the first frame and passes
 * each frame through a single-slot queue. The thread calls recognizeCard and re-arms the callback
 * after every zero result, so at most one frame waits at a time. A main-looper handler keyed on
 * message 100 sets the focus mode and chains autofocus calls about once a second. FocusOverlay and
 * the scan thread both take the window from getPositionWithArea, which fills the shared
 * borderValues under the activity's lock; subclasses override recognizeCard and updatePreviewUI.
 */
package com.pelrofen.exp.sdk.key;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Base scan activity: camera preview with a scan frame overlay.
 */
public class ISBaseScanActivity extends Activity implements Camera.PreviewCallback {

    /**
     * Set as the content view; previewLayout fills it and the hint text and the close and flash
     * buttons sit on top. onResume also passes it to updatePreviewUI.
     */
    private RelativeLayout rootLayout;

    private PreviewLayout previewLayout;

    public static final String EXTRA_KEY_APP_KEY = "EXTRA_KEY_APP_KEY";
    // 屏幕方向（横屏／竖屏）
    public static final String EXTRA_KEY_ORIENTATION = "EXTRA_KEY_ORIENTATION";
    /**
     * onCreate compares EXTRA_KEY_ORIENTATION against this value with a case-sensitive equals.
     */
    public static final String ORIENTATION_HORIZONTAL = "ORIENTATION_HORIZONTAL";
    public static final String ORIENTATION_VERTICAL = "ORIENTATION_VERTICAL";
    // 全屏
    public static final String EXTRA_KEY_BOOL_ALL_SCREEN = "EXTRA_KEY_BOOL_ALL_SCREEN";

    // 自动对焦
    public static final String EXTRA_KEY_BOOL_CONTIUE_AUTOFOCUS = "EXTRA_KEY_BOOL_CONTIUE_AUTOFOCUS";
    /**
     * When true, surfaceChanged sets a continuous focus mode and a focus area over the scan band.
     * The message-100 focus loop is then not started from onPreviewFrame or from the first-resume
     * branch of onResume, but the restart branch of onResume still starts it.
     */
    private boolean continueAutoFocus = false;

    /**
     * Each colour is read with getIntExtra and falls back to the field's current default when
     * absent.
     */
    public static final String EXTRA_KEY_COLOR_NORMAL = "EXTRA_KEY_COLOR_NORMAL";
    public static final String EXTRA_KEY_COLOR_MATCH = "EXTRA_KEY_COLOR_MATCH";
    public static final String EXTRA_KEY_COLOR_CLIP = "EXTRA_KEY_COLOR_CLIP";
    public static final String EXTRA_KEY_SHOW_CLOSE = "EXTRA_KEY_SHOW_CLOSE";
    /**
     * These must be put as float extras in dp; getFloatExtra returns the default for any other
     * stored type, such as an int.
     */
    public static final String EXTRA_KEY_PREVIEW_HEIGHT = "EXTRA_KEY_PREVIEW_HEIGHT";
    public static final String EXTRA_KEY_PREVIEW_MATCH_LEFT = "EXTRA_KEY_PREVIEW_MATCH_LEFT";
    public static final String EXTRA_KEY_PREVIEW_MATCH_TOP = "EXTRA_KEY_PREVIEW_MATCH_TOP";

    /**
     * Only used to bound the search for a back-facing camera in onCreate.
     */
    private int cameraCount;
    /**
     * Index of the first back-facing camera found. It stays 0 when none is back-facing.
     */
    private int backCameraId;

    /**
     * Opened in onResume and released and set to null in onPause. The message handler, the flash
     * buttons and ScanThread all read it and must cope with null.
     */
    Camera camera;

    /**
     * Set at the end of each onResume and cleared by surfaceDestroyed. When it is still true on
     * the next onResume, the surface was not destroyed, so no new surfaceCreated will arrive.
     * onResume then calls the surface callbacks itself to bind the newly opened camera.
     */
    boolean previewStarted = false;

    /**
     * Created once, lazily, by the first onPreviewFrame; onDestroy asks it to stop.
     */
    private ScanThread scanThread;

    /**
     * Chooses the window geometry in getPositionWithArea and whether FocusOverlay's divider is
     * horizontal (true) or vertical (false).
     */
    boolean verticalLayout = true;
    /**
     * Chooses the hint and button layout in onCreate; the rotated, right-side layout needs this
     * false.
     */
    private boolean horizontal = true;
    /**
     * When false, onLayout letterboxes the surface to the chosen preview size's aspect; when true,
     * the surface fills the layout.
     */
    private boolean fullScreen = true;
    /**
     * Gates both the close and the flash button. The field starts true, but onCreate reads the
     * extra with a default of false, so the buttons appear only when the caller sets the extra.
     */
    private boolean showClose = true;

    // 上下文字
    TextView topHintView = null;
    /**
     * Both are created in the PreviewLayout constructor and placed in fixed bands near the bottom
     * by its onLayout.
     */
    TextView bottomHintView = null;

    // 识别框的四边位置
    int[] borderValues = new int[4];

    /**
     * Flipped by each tap on the preview, alternating macro and fixed focus when macro is
     * supported.
     */
    private boolean autoFocusFlag = false;

    // 提示文字
    private TextView hintView;

    /**
     * dp values: band height, distance from the top, and side margin. For example, at density 2
     * with scale 1 they give a band from y 260 to 360, inset 24 px on each side.
     */
    private float previewHeight = 50;
    private float previewMatchTop = 130;
    private float previewMatchLeft = 12;

    /**
     * ARGB colours: normalColor draws the corner brackets and clipColor is the translucent mask
     * drawn outside the window.
     */
    private int normalColor = 0xFF2A7DF3;
    private int matchColor = 0xFF01D2FF;
    private int clipColor = 0xAA000000;

    /**
     * Stays 2 only until the PreviewLayout constructor replaces it with the real display density;
     * onLayout uses it to place the hint bands.
     */
    private float screenDensity = 2;

    /**
     * Stays false if a missing bitmap ends the view setup early.
     */
    private boolean viewsInitialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set first, then the intent extras are read, and the views
        // are built from those values. The camera id and the tap-to-focus listener come last.
        super.onCreate(savedInstanceState);

        // 设置读取界面为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // FLAG_KEEP_SCREEN_ON keeps the display awake while the preview runs.
        Window window = getWindow();
        // 禁止休眠
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must come before setContentView below, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // API 11 matches neither branch. On API 19 and above the immersive-sticky flags hide the
        // status and navigation bars, and bars revealed by a swipe hide again by themselves.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }

        // Translucent bars let the layout draw under the system bar areas on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // Without an intent, every field keeps its declared default, so showClose and fullScreen
        // stay true.
        String orientationStr = null;
        Intent intent = getIntent();
        if(intent != null) {
            orientationStr = intent.getStringExtra(EXTRA_KEY_ORIENTATION);
            matchColor = intent.getIntExtra(EXTRA_KEY_COLOR_MATCH, matchColor);
            normalColor = intent.getIntExtra(EXTRA_KEY_COLOR_NORMAL, normalColor);
            // The defaults here differ from the field defaults: showClose and continueAutoFocus
            // fall back to false and fullScreen to true.
            showClose = intent.getBooleanExtra(EXTRA_KEY_SHOW_CLOSE, false);
            clipColor = intent.getIntExtra(EXTRA_KEY_COLOR_CLIP, clipColor);
            previewHeight = intent.getFloatExtra(EXTRA_KEY_PREVIEW_HEIGHT, previewHeight);
            previewMatchLeft = intent.getFloatExtra(EXTRA_KEY_PREVIEW_MATCH_LEFT, previewMatchLeft);
            previewMatchTop = intent.getFloatExtra(EXTRA_KEY_PREVIEW_MATCH_TOP, previewMatchTop);
            continueAutoFocus = intent.getBooleanExtra(EXTRA_KEY_BOOL_CONTIUE_AUTOFOCUS, false);
            fullScreen = intent.getBooleanExtra(EXTRA_KEY_BOOL_ALL_SCREEN, true);
        }
        // Any other value, including null, leaves horizontal unchanged.
        if(orientationStr != null && orientationStr.equals(ORIENTATION_HORIZONTAL)) {
            horizontal = true;
        }

        // Constructed before setContentView. Its constructor also creates topHintView and
        // bottomHintView and sets screenDensity.
        previewLayout = new PreviewLayout(this);

        float density = getResources().getDisplayMetrics().density;

        rootLayout = new RelativeLayout(this);
        rootLayout.setBackgroundColor(0xAA666666);

        LayoutParams previewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.addView(previewLayout, previewParams);

        RelativeLayout.LayoutParams tempIntent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tempIntent.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        tempIntent.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tempIntent.bottomMargin = (int) (50 * density);

        // From here on, window features can no longer be requested.
        setContentView(rootLayout);

        // 图片资源加载失败时跳过界面控件的添加，继续初始化相机
        initViews:
        if (!viewsInitialized) {
            // A labelled block: each break initViews leaves it at once, skipping the addView calls
            // at its end and leaving viewsInitialized false, while the camera setup after it still
            // runs.
            hintView = new TextView(this);
            hintView.setTextSize(16);
            hintView.setTextColor(Color.WHITE);
            hintView.setText(null);

            ImageView closeImageView = new ImageView(this);
            ImageView flashImageView = new ImageView(this);

            LayoutParams hintParams;
            LayoutParams closeImageParams = null;
            LayoutParams flashImageParams = null;

            // setRotation needs API 11. The hint view is as wide as the screen and rotated 90
            // degrees about its centre to run down the right edge.
            if (!horizontal && Build.VERSION.SDK_INT >= 11) {
                int width = getResources().getDisplayMetrics().widthPixels;
                float scale = getResources().getDisplayMetrics().density;
                hintParams = new LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // A negative right margin pushes the unrotated box past the right edge so that,
                // once rotated, its centre sits 20 dp in from the edge. For example, width 1080
                // and density 3 give 60 - 540 = -480, so the box spans x 480 to 1560 and its
                // centre is at 1020.
                hintParams.rightMargin = (int) (20 * scale) - width / 2;
                hintView.setRotation(90);
                hintView.setGravity(Gravity.CENTER);
                hintParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                hintParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                // Here a missing close bitmap ends the whole view setup, so not even the hint view
                // is added.
                if (showClose) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 1 decodes the asset at full resolution.
                        options.inSampleSize = 1;
                        Bitmap bmpClose = BitmapFactory.decodeStream(getAssets().open("cui_close.png"),
                                null, options);
                        if (null == bmpClose) {
                            break initViews;
                        }
                        closeImageView.setImageBitmap(bmpClose);
                        closeImageParams = new LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        closeImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        closeImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        Log.e("density", density + "");
                        Log.e("width", width + "");
                        closeImageParams.rightMargin = (int) (20 * scale);
                        closeImageParams.bottomMargin = (int) (30 * scale);
                        closeImageView.setFocusableInTouchMode(false);
                        closeImageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeActivity();
                            }
                        });

                        // Both flash states are decoded up front. The "close" image is shown first
                        // because the torch starts off.
                        BitmapFactory.Options options2 = new BitmapFactory.Options();
                        options2.inSampleSize = 1;
                        Bitmap bmpFlash = BitmapFactory.decodeStream(
                                getAssets().open("cui_flash.png"), null, options2);
                        Bitmap bmpFlashClose = BitmapFactory.decodeStream(
                                getAssets().open("cui_flash_close.png"), null,
                                options2);
                        if (null == bmpFlash || bmpFlashClose == null) {
                            break initViews;
                        }
                        flashImageView.setImageBitmap(bmpFlashClose);
                        flashImageParams = new LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        flashImageParams.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
                        flashImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        Log.e("density", density + "");
                        Log.e("width", width + "");
                        flashImageParams.rightMargin = (int) (20 * scale);
                        flashImageParams.topMargin = (int) (30 * scale);
                        flashImageView.setFocusableInTouchMode(false);
                        // Each click flips unusedFlagG and swaps the icon to match. turnLightOn
                        // and turnLightOff return early on a null camera, for example after
                        // onPause.
                        flashImageView.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                ISBaseScanActivity.this.unusedFlagG = !ISBaseScanActivity.this.unusedFlagG;
                                if (ISBaseScanActivity.this.unusedFlagG) {
                                    ((ImageView) v).setImageBitmap(bmpFlash);
                                    // Any RuntimeException from setParameters inside turnLightOn
                                    // is not caught here and reaches the click dispatch.
                                    ISBaseScanActivity.turnLightOn(ISBaseScanActivity.this.camera);
                                    return;
                                }
                                ((ImageView) v).setImageBitmap(bmpFlashClose);
                                ISBaseScanActivity.turnLightOff(ISBaseScanActivity.this.camera);
                            }
                        });
                    } catch (IOException e) {
                        break initViews;
                    }
                }
            } else {
                // Portrait layout: the hint spans the top, the close button sits top-left and the
                // flash button top-right, each 20 dp from the side and 30 dp from the top.
                float scale = getResources().getDisplayMetrics().density;
                hintParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Raw pixels, not scaled by density.
                hintParams.topMargin = 100;
                hintView.setGravity(Gravity.CENTER);
                hintParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                hintParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                if (showClose) {
                    try {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 1;
                        // Unlike the other branch, a null decode is not checked here;
                        // setImageBitmap(null) simply leaves the button empty.
                        closeImageView
                                .setImageBitmap(BitmapFactory.decodeStream(
                                        getAssets().open("cui_close.png"), null, options));
                        closeImageParams = new LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        closeImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        closeImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        closeImageParams.leftMargin = (int) (20 * scale);
                        closeImageParams.topMargin = (int) (30 * scale);
                        closeImageView.setFocusableInTouchMode(false);
                        closeImageView.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                ISBaseScanActivity.this.closeActivity();
                            }
                        });


                        BitmapFactory.Options options2 = new BitmapFactory.Options();
                        options2.inSampleSize = 1;
                        final Bitmap bmpFlash = BitmapFactory.decodeStream(
                                getAssets().open("cui_flash.png"), null, options2);
                        final Bitmap bmpFlashClose = BitmapFactory.decodeStream(
                                getAssets().open("cui_flash_close.png"), null,
                                options2);
                        // Missing flash images end the view setup, so neither button nor the hint
                        // view is added.
                        if (bmpFlash == null || bmpFlashClose == null) {
                            break initViews;
                        }
                        flashImageView.setImageBitmap(bmpFlashClose);
                        flashImageParams = new LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        flashImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        flashImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        flashImageParams.rightMargin = (int) (20 * scale);
                        flashImageParams.topMargin = (int) (30 * scale);
                        flashImageView.setFocusableInTouchMode(false);
                        flashImageView.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                // Same toggle as the other layout, but tracked in unusedFlagB and
                                // switching the torch before the icon.
                                ISBaseScanActivity.this.unusedFlagB = !ISBaseScanActivity.this.unusedFlagB;
                                if (ISBaseScanActivity.this.unusedFlagB) {
                                    (ISBaseScanActivity.this).turnLightOn(ISBaseScanActivity.this.camera);
                                    ((ImageView) v).setImageBitmap(bmpFlash);
                                } else {
                                    (ISBaseScanActivity.this).turnLightOff(ISBaseScanActivity.this.camera);
                                    ((ImageView) v).setImageBitmap(bmpFlashClose);
                                }
                            }
                        });
                    } catch (IOException e) {
                        // Here an IOException only logs, and adding continues with whatever params
                        // were built. For example, if opening a flash asset fails,
                        // closeImageParams is already set, so only the close button is added.
                        e.printStackTrace();
                    }
                }
            }
            // The hint view is always added; each button is added only if its params were built.
            rootLayout.addView(hintView, hintParams);
            if (showClose) {
                if (closeImageParams != null) {
                    rootLayout.addView(closeImageView, closeImageParams);
                }
                if (flashImageParams != null) {
                    rootLayout.addView(flashImageView, flashImageParams);
                }
            }
            viewsInitialized = true;
        }
        // Takes the first back-facing camera in id order.
        cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i;
                break;
            }
        }

        // Creates a bcs folder under the external storage root; the boolean result of mkdir is not
        // checked, so an existing folder passes unchanged.
        final String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(saveDir + "/bcs");
        file.mkdir();

        // Tapping the preview toggles between macro and fixed focus. Any exception, including
        // setParameters rejecting a mode, is caught and logged, and autoFocusFlag has already
        // flipped by then.
        previewLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try{
                    if (ISBaseScanActivity.this.camera != null && ISBaseScanActivity.this.camera.getParameters() != null) {
                        Parameters prameter = ISBaseScanActivity.this.camera.getParameters();

                        List lstFocusMode = prameter.getSupportedFocusModes();
                        // Only runs above API 8 and when macro focus is listed; otherwise the tap
                        // does nothing.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO
                                && lstFocusMode.contains(Parameters.FOCUS_MODE_MACRO)) {
                            ISBaseScanActivity.this.autoFocusFlag = !ISBaseScanActivity.this.autoFocusFlag;
                            if (ISBaseScanActivity.this.autoFocusFlag) {
                                prameter.setFocusMode(Parameters.FOCUS_MODE_MACRO);
                            } else {
                                prameter.setFocusMode(Parameters.FOCUS_MODE_FIXED);
                            }
                            ISBaseScanActivity.this.camera.setParameters(prameter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The one exit path, used by the close button and by a failed setPreviewDisplay.
     */
    final void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Sends the stop frame so a scan thread blocked in take wakes and ends.
        if (scanThread != null) {
            scanThread.requestStop();
        }
        // Drops any pending focus message so the handler does not touch the camera after destroy.
        handler.removeMessages(100);
    }

    @Override
    protected void onPause() {
        // Clears the callback first, then detaches the camera from the layout so the surface
        // callbacks skip it, and only then releases it.
        super.onPause();

        if (camera != null) {
            try {
                camera.setOneShotPreviewCallback(null);
                previewLayout.setCamera(null);
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set to null even if release threw, so the handler, the buttons and ScanThread all
            // see the camera as gone.
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Camera callbacks arrive on the looper of the thread that opened the camera, here the
        // main thread, and the size is read afresh for every frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The first delivered frame starts the consumer thread. Unless continuous focus is on, it
        // also starts the focus loop 100 ms later.
        if (scanThread == null) {
            scanThread = new ScanThread();
            scanThread.start();
            if (!continueAutoFocus) {
                handler.sendEmptyMessageDelayed(100, 100L);
            }
        }

        // The frame is dropped if the queue's single slot is still full.
        scanThread.queueFrame(data, size.width, size.height);
    }


    /**
     * Torch state for the flash button in the top-aligned layout.
     */
    boolean unusedFlagB = false;

    @Override
    protected void onResume() {
        // Opening fails with a RuntimeException, for example when another client holds the camera.
        // updatePreviewUI runs inside the same try, so a RuntimeException from an override also
        // finishes the activity.
        super.onResume();
        try {
            camera = Camera.open(backCameraId);
            updatePreviewUI(rootLayout, camera);
        } catch (RuntimeException e) {
            e.printStackTrace();
            finish();
            return;
        }

        int cameraId = backCameraId;

        // Reads the supported sizes and requests layout, so onMeasure picks previewSize before the
        // surface callbacks use it.
        previewLayout.setCamera(camera);

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        // Converts the display rotation constant to degrees for the orientation formula below.
        int rotation = ISBaseScanActivity.this.getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int displayOrientation;

        // The formula for a back-facing camera. For example, a sensor mounted at 90 with rotation
        // 0 gives 90; rotation 270 gives (90 - 270 + 360) % 360 = 180.
        displayOrientation = (cameraInfo.orientation - degrees + 360) % 360;
        try {
            camera.setDisplayOrientation(displayOrientation);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A one-shot callback delivers just the next frame; ScanThread and the focus handler
            // re-arm it.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On a resume without surface destruction, the callbacks are called directly to attach the
        // new camera and start its preview, and the focus loop always restarts.
        if (previewStarted) {
            previewLayout.surfaceCreated(previewLayout.holder);
            previewLayout.surfaceChanged(previewLayout.holder, 0, previewLayout.surfaceView.getWidth(),
                    previewLayout.surfaceView.getHeight());
            handler.sendEmptyMessageDelayed(100, 100);
        } else if (scanThread != null && !continueAutoFocus) {
            // On a first resume scanThread is still null, so the loop starts from onPreviewFrame
            // instead.
            handler.sendEmptyMessageDelayed(100, 100);
        }
        // Marks that a resume has completed; surfaceDestroyed resets it.
        previewStarted = true;
    }

    /**
     * Torch state for the flash button in the rotated right-side layout.
     */
    boolean unusedFlagG = false;

    /**
     * 关闭闪光灯
     */
    public static void turnLightOff(Camera mCamera) {
        // Does nothing for a null camera, null parameters, a device without flash modes, or flash
        // already off. A RuntimeException from setParameters propagates to the caller.
        if (mCamera == null) {
            return;
        }
        Parameters parameters = mCamera.getParameters();
        if (parameters == null) {
            return;
        }

        List<String> flashModes = parameters.getSupportedFlashModes();
        String flashMode = parameters.getFlashMode();
        if (flashModes == null) {
            return;
        }
        // Only changes mode when off is in the supported list; otherwise it just logs.
        if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
            } else {
                Log.d("turnLightOff", "FLASH_MODE_OFF not supported");
            }
        }
    }

    /**
     * 打开闪光灯（常亮）
     */
    public static void turnLightOn(Camera camera) {
        // Same early returns as turnLightOff. Torch is only requested if listed; otherwise nothing
        // happens and nothing is logged.
        if (camera == null) {
            return;
        }
        Parameters parameters = camera.getParameters();
        if (parameters == null) {
            return;
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        String flashMode = parameters.getFlashMode();
        if (flashModes == null) {
            return;
        }
        if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            }
        }
    }

    /**
     * Hook called on every onResume right after Camera.open, before setCamera; this base version
     * does nothing, so an override that adds views to rootLayout runs again on each resume.
     */
    public void updatePreviewUI(RelativeLayout rootLayout, Camera camera) {

    }

    /**
     * Called on the scan thread with a raw preview frame, its size, and a copy of borderValues
     * (top, left, bottom, right). A nonzero result ends the scan thread; zero re-arms the preview
     * callback. This base version always returns 0, so scanning continues until the thread is
     * stopped.
     */
    public int recognizeCard(byte[] data, int width, int height, int[] borders) {
        return 0;
    }

    /**
     * Runs on the main looper and handles only message 100, the focus loop. Each run picks the
     * focus mode, re-arms the frame callback and starts an autofocus. That autofocus's callback
     * reposts message 100 one second later, so the loop repeats roughly once a second per
     * completed focus.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // After onPause camera is null and the message is simply ignored.
            if (camera != null) {
                try {
                    Parameters params = camera.getParameters();
                    if (params != null) {
                        List arraylist = params.getSupportedFocusModes();
                        // Continuous-picture mode is used only when the device reports at least
                        // one focus area and lists the mode; otherwise plain auto is used.
                        if (params.getMaxNumFocusAreas() > 0 && isSupported(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, arraylist)) {
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        } else {
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        }
                        // 0x11 equals 17, the ImageFormat.NV21 value that surfaceChanged also
                        // sets.
                        params.setPictureFormat(0x11);
                        params.setPreviewFormat(0x11);
                        camera.setParameters(params);
                        // This re-arm lets a new frame reach onPreviewFrame even if the scan
                        // thread has not re-armed the callback yet.
                        camera.setOneShotPreviewCallback(ISBaseScanActivity.this);
                        if (camera != null && !isFinishing()) {
                            try {
                                // If autoFocus throws, no new message is posted, so the loop stops
                                // until onResume or the next first-frame start posts one.
                                camera.autoFocus(new Camera.AutoFocusCallback() {
                                    public void onAutoFocus(boolean success, Camera camera) {
                                        handler.removeMessages(100);
                                        // Removing first keeps only one message 100 pending when
                                        // several focus callbacks complete close together.
                                        handler.sendEmptyMessageDelayed(100, 1000L);
                                    }
                                });
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Returns false for a null list; otherwise matches with equals through indexOf.
     */
    public boolean isSupported(String s, List list) {
        if (list == null) {
            return false;
        } else {
            // Raw list, so any element type is compared with equals against the string.
            return list.indexOf(s) >= 0;
        }
    }

    /**
     * Synchronized on the activity because onDraw calls it on the UI thread and ScanThread on its
     * own thread, and both share borderValues. The previewHeight parameter shadows the field, so
     * the band height uses this.previewHeight. The map values are boxed Floats, which onDraw casts
     * back.
     */
    public synchronized Map getPositionWithArea(int previewWidth, int previewHeight,
                                   float scaleWidth, float scaleHeight) {
        // Band height in pixels, scaled vertically. For example, 50 dp at density 2 with
        // scaleHeight 1 gives 100.
        float cardHeight = ScreenUtil.dp2px(this, this.previewHeight) * scaleHeight;

        Map map = new HashMap();
        float top = 0, bottom = 0, left = 0, right = 0;

        // Top-anchored band. For example, width 1080, density 2 and scales 1 give top 260, bottom
        // 360, left 24 and right 1056, with the right edge mirroring the left margin.
        if (verticalLayout) {
            int cardWidth = ScreenUtil.dp2px(this, previewMatchLeft);
            top = ScreenUtil.dp2px(this, previewMatchTop) * scaleHeight;
            bottom = top + cardHeight;
            left = cardWidth * scaleWidth;
            right = previewWidth - left;
        } else {
            // Centred band: its width reuses the band-height dp value, and its height is a fixed
            // 1000 px times scaleHeight. For example, height 1920 at scale 1 gives top 460 and
            // bottom 1460.
            float cardWidth = ScreenUtil.dp2px(this, this.previewHeight) * scaleWidth;

            left = (previewWidth - cardWidth) / 2.0f;
            right = previewWidth - left;
            top = (previewHeight - 1000 * scaleHeight) / 2.0f;
            bottom = previewHeight - top;
        }

        // The int casts truncate toward zero, so borderValues can sit up to one pixel inside the
        // float window.
        borderValues[0] = (int) top;
        borderValues[1] = (int) left;
        borderValues[2] = (int) bottom;
        borderValues[3] = (int) right;

        Log.e("preview", "newWidth:" + previewWidth + "newHeight:" + previewHeight + "scale:" + scaleWidth + ",scaleH:" + scaleHeight + ",border：" + Arrays.toString(borderValues));

        // Float values are boxed; the onDraw casts rely on them being Float.
        map.put("left", left);
        map.put("right", right);
        map.put("top", top);
        map.put("bottom", bottom);

        return map;
    }

    /**
     * Posts to the UI thread, so it can be called from the scan thread.
     */
    public void showView(final String recognizedString, final String fileName, final Set localLanguageSet) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                // The toast shows only when the set holds exactly one element.
                if (localLanguageSet != null && localLanguageSet.size() == 1) {
                    Toast.makeText(ISBaseScanActivity.this, recognizedString, Toast.LENGTH_SHORT).show();
                }

                // A null or empty result puts the guidance text into hintView.
                if (((recognizedString == null) || recognizedString.equals(""))) {
                    hintView
                            .setText("请将证件置于取景框内，并调整远近以获取最佳效果");
                }
            }
        });
    }

    /**
     * Single consumer of preview frames, holding at most one frame in its queue. A one-byte frame
     * is the stop signal.
     */
    final class ScanThread extends Thread {

        /**
         * With capacity 1, offer drops any frame arriving while one is already waiting.
         */
        private ArrayBlockingQueue frameQueue = new ArrayBlockingQueue(1);

        /**
         * The last positive size passed to queueFrame; the stop call's -1 values never overwrite
         * it.
         */
        private int previewWidth;

        private int previewHeight;

        /**
         * Reference to the enclosing activity, used as the lock for the border calculation and to
         * re-arm the callback.
         */
        private ISBaseScanActivity activity;

        ScanThread() {
            activity = ISBaseScanActivity.this;
        }

        /**
         * Clears the slot first so the one-byte stop frame is not dropped behind a pending real
         * frame.
         */
        public final void requestStop() {
            byte stopFrame[] = new byte[1];
            frameQueue.clear();
            queueFrame(stopFrame, -1, -1);
        }

        public final void queueFrame(byte data[], int width, int height) {
            Log.e("ISCardScanActivity", "xxx adddetect " + width + " " + height);

            // Negative sizes come only from requestStop and keep the last real size.
            if (width > 0) {
                previewWidth = width;
                previewHeight = height;
            }
            // offer() drops the frame if the slot of the capacity-1 queue is still occupied.
            frameQueue.offer(data);
        }

        /**
         * take blocks until a frame arrives. The loop runs until the stop frame, a nonzero
         * recognition, or any exception (including interruption) ends the thread.
         */
        public final void run() {
            try {
                byte frame[];
                do {
                    // A real preview frame is always far longer than one byte, so only the stop
                    // frame matches.
                    frame = (byte[])frameQueue.take();

                    // 单字节帧表示停止
                    if (frame.length == 1) {
                        break;
                    }

                    // 计算识别框四边位置
                    int[] borders;
                    // The window is recomputed and cloned under the activity lock, so a concurrent
                    // onDraw cannot change the copy during recognition.
                    synchronized (activity) {
                        activity.getPositionWithArea(previewHeight, previewWidth,1.0f , 1.0f);
                        borders = activity.borderValues.clone();
                    }

                    // 调用识别代码; returnValue不为零时表示识别到结果
                    int returnValue = activity.recognizeCard(frame,
                            previewWidth, previewHeight, borders);
                    // A hit ends the thread without re-arming the callback, so this path delivers
                    // no more frames.
                    if (returnValue != 0) {
                        return;
                    }

                    // Both camera references are the activity's field. Re-arming is skipped once
                    // the camera is released or the activity is finishing.
                    if (camera != null && !activity.isFinishing()) {
                        try {
                            activity.camera.setOneShotPreviewCallback(activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } while (true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lays out its children by index: 0 the SurfaceView, 1 the FocusOverlay, then the two hint
     * views. It also picks the preview size and, as the surface callback, applies it and starts
     * the preview.
     */
    final class PreviewLayout extends ViewGroup implements SurfaceHolder.Callback {
        private FocusOverlay overlay;

        /**
         * Sizes listed by the current camera; null until setCamera gets a camera, which keeps
         * onMeasure from choosing a size.
         */
        private List supportedSizes;

        /**
         * Cleared by onPause through setCamera(null), which makes the surface callbacks skip all
         * camera calls.
         */
        private Camera camera;

        /**
         * Chosen in onMeasure. If it is still null when surfaceChanged runs, the resulting
         * NullPointerException is caught there and the preview does not start.
         */
        private Camera.Size previewSize;

        private ISBaseScanActivity activity;

        SurfaceView surfaceView;

        SurfaceHolder holder;

        /**
         * The add order fixes the child indices that onLayout relies on.
         */
        PreviewLayout(Context context) {
            super(context);
            activity = ISBaseScanActivity.this;

            // Must run before the first layout, since onLayout uses screenDensity for the hint
            // bands.
            screenDensity = getResources().getDisplayMetrics().density;

            // 初始化surfaceView
            surfaceView = new SurfaceView(context);
            addView(surfaceView);

            // 初始化取景框
            overlay = new FocusOverlay(context);
            addView(overlay);

            // These hint views are stored in activity fields, not in this class.
            topHintView = new TextView(ISBaseScanActivity.this);
            topHintView.setGravity(Gravity.CENTER);
            topHintView.setText("");
            topHintView.setTextSize(12);
            topHintView.setTextColor(Color.YELLOW);
            addView(topHintView);

            bottomHintView = new TextView(ISBaseScanActivity.this);
            bottomHintView.setGravity(Gravity.CENTER);
            bottomHintView.setText("");
            bottomHintView.setTextColor(Color.RED);

            // This call applies to topHintView, replacing 12 with 18; bottomHintView keeps the
            // default size.
            topHintView.setTextSize(18);
            addView(bottomHintView);

            // Registers for surface lifecycle events, which drive surfaceCreated, surfaceChanged
            // and surfaceDestroyed below.
            holder = surfaceView.getHolder();
            holder.addCallback(this);
        }

        /**
         * A null argument just clears the camera. A non-null camera has its sizes read, and
         * requestLayout triggers onMeasure to pick previewSize; a failure there is only logged.
         */
        public final void setCamera(Camera cam) {
            camera = cam;
            if (camera != null) {
                try {
                    supportedSizes = camera.getParameters().getSupportedPreviewSizes();
                    requestLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 按预览比例布局surfaceView和取景框
        protected final void onLayout(boolean changed, int l, int t, int r, int b) {

            // Children are placed only when this view's own bounds change, so a requestLayout with
            // unchanged bounds leaves them where they are.
            if (changed && getChildCount() > 0) {
                View childView = getChildAt(0);
                int width = r - l;
                int height = b - t;

                int previewWidth = width;
                int previewHeight = height;
                // Camera sizes are landscape while the screen is portrait, so width and height are
                // swapped. With fullScreen on, both ratios come from the view itself and the
                // surface fills it.
                if (!activity.fullScreen) {
                    if (previewSize != null) {
                        previewWidth = previewSize.height;
                        previewHeight = previewSize.width;
                    }
                }

                // Compares aspect ratios by cross-multiplying to avoid division. For example, view
                // 1080x2160 with preview 1280x720 (swapped to 720x1280) gives 1382400 against
                // 1555200, so the else branch runs.
                if (width * previewHeight > height * previewWidth) {
                    int previewLayoutWidth = height * previewWidth / previewHeight;
                    int previewLayoutMarginLeft = (width - previewLayoutWidth) / 2;
                    int previewLayoutMarginRight = (width + previewLayoutWidth) / 2;
                    childView.layout(previewLayoutMarginLeft, 0, previewLayoutMarginRight, height);
                    overlay.layout(previewLayoutMarginLeft, 0, previewLayoutMarginRight, height);
                } else {
                    // Continuing that example: the height is 1080*1280/720 = 1920, placed from y
                    // 120 to 2040.
                    int previewLayoutHeight = width * previewHeight / previewWidth;
                    int previewLayoutMarginTop = (height - previewLayoutHeight) / 2;
                    int previewLayoutMarginBottom = (height + previewLayoutHeight) / 2;
                    childView.layout(0, previewLayoutMarginTop, width, previewLayoutMarginBottom);
                    overlay.layout(0, previewLayoutMarginTop, width, previewLayoutMarginBottom);
                }

                // Child 1 is the overlay, so this replaces the letterboxed bounds just given to it
                // with l, t, r, b.
                getChildAt(1).layout(l, t, r, b);

                // Bands measured up from the bottom: topHintView from 192 to 96 dp and
                // bottomHintView from 96 to 48 dp, both inset 8 dp on the right. For example,
                // density 3 and b 1920 give y 1344 to 1632 and 1632 to 1776.
                topHintView.layout(l, (int)(b - 192 * screenDensity),
                        (int) (r - 8 * screenDensity), (int) (b - 96 * screenDensity));
                bottomHintView.layout(l, (int) (b - 96 * screenDensity),
                        (int) (r - 8 * screenDensity), (int) (b - 48 * screenDensity));
            }
        }

        // 设置自身大小
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the size the parent offers. The children are not measured here and are placed
            // only in onLayout.
            int width = resolveSize(getSuggestedMinimumWidth(),
                    widthMeasureSpec);
            int height = resolveSize(getSuggestedMinimumHeight(),
                    heightMeasureSpec);
            setMeasuredDimension(width, height);
            if (supportedSizes != null) {
                // The target is the view width when it lies in (720, 1080], and 720 otherwise.
                int targetWidth = 720;
                if (width > 720 && width <= 1080) {
                    targetWidth = width;
                }
                // Expected ratio is height over width to match the landscape width/height ratio of
                // camera sizes. For example, 1080x1920 asks for about 1.78 with target 1080.
                previewSize = getPreviewBestSize(targetWidth, 0.2, (double) height / width, supportedSizes);
            }
        }

        // 选择最佳预览尺寸
        private Camera.Size getPreviewBestSize(int targetWidth, double ratioDelta, double expectRatio, List<Camera.Size> sizes) {
            // Returns null only for an empty list.
            Camera.Size targetSize = null;
            double minHeightDelta = Double.MAX_VALUE;

            // 遍历每一种尺寸
            for (Camera.Size size : sizes) {
                // The first pass keeps sizes within ratioDelta of the expected ratio that are also
                // within 0.02 of 1.77, choosing the one whose height is nearest the target. For
                // example, with expected ratio 1.78 and target 1080, 1920x1080 (difference 0)
                // beats 1280x720 (difference 360).
                double ratio = (double) size.width / size.height;
                double delta = Math.abs(ratio - expectRatio);
                // ratioDelta不满足预期，continue
                if (delta > ratioDelta) {
                    continue;
                }
                // 获取差值最小的宽度
                double heightDelta = Math.abs(size.height - targetWidth);
                // The strict comparison keeps the earlier of two equally close sizes. A 4:3 screen
                // asks for about 1.33, which no size can meet while also being near 1.77, so that
                // case always falls back.
                if (heightDelta < minHeightDelta && Math.abs(ratio - 1.77f) < 0.02) {
                    targetSize = size;
                    minHeightDelta = Math.abs(size.height - targetWidth);
                }
            }

            // 若没有最佳尺寸，则按正常逻辑来进行
            if (targetSize == null) {
                // The fallback ignores ratio and takes the height closest to the target.
                minHeightDelta = Double.MAX_VALUE;
                for (Camera.Size size : sizes) {
                    // 获取差值最小的宽度
                    if (Math.abs(size.height - targetWidth) < minHeightDelta) {
                        targetSize = size;
                        minHeightDelta = Math.abs(size.height - targetWidth);
                    }
                }
            }

            return targetSize;
        }

        /**
         * Applies the chosen size and NV21 format (17), then starts the preview. Any failure,
         * including a null previewSize, is caught and logged, and the preview is left stopped.
         */
        public final void surfaceChanged(SurfaceHolder holder, int what, int w, int h) {
            if (camera != null) {
                try {
                    Parameters parameters = camera.getParameters();
                    // Camera sizes are landscape, so width and height pass through unswapped here.
                    parameters.setPreviewSize(previewSize.width, previewSize.height);
                    parameters.setPreviewFormat(17);
                    requestLayout();

                    // The overlay gets the portrait frame size, which onDraw divides into its own
                    // size to get scale factors.
                    overlay.frameHeight = previewSize.width;
                    overlay.frameWidth = previewSize.height;
                    camera.setParameters(parameters);
                    // The focus area is a square whose side equals the surface width, centred
                    // horizontally and on the middle of the scan band vertically.
                    if (activity.continueAutoFocus) {
                        // center focus area
                        int left = 0;
                        int top = 0;
                        // make the focus area square
                        left = activity.previewLayout.surfaceView.getWidth() / 2;
                        // For example, taking dp2px as 3 px per dp gives 390 + 75 = 465.
                        top = ScreenUtil.dp2px(activity, activity.previewMatchTop) + ScreenUtil.dp2px(activity, activity.previewHeight) / 2;

                        // Continuing that example with a 1080x1920 surface, the square spans x 0
                        // to 1080 and y -75 to 1005.
                        Rect theFocus = new Rect(left - activity.previewLayout.surfaceView.getWidth() / 2, top
                                - activity.previewLayout.surfaceView.getWidth() / 2,
                                left + activity.previewLayout.surfaceView.getWidth() / 2, top
                                + activity.previewLayout.surfaceView.getWidth() / 2);

                        // Camera focus areas use -1000 to 1000 on each axis. Java int division
                        // truncates, so the example maps to -1000, -78 - 1000 = -1078, 1000 and
                        // 1046 - 1000 = 46. The clamp below then gives (-1000, -1000, 1000, 46).
                        int focusAreaLeft = theFocus.left * 2000 / activity.previewLayout.surfaceView.getWidth() - 1000;
                        int focusAreaTop = theFocus.top * 2000 / activity.previewLayout.surfaceView.getHeight() - 1000;
                        int focusAreaRight = theFocus.right * 2000 / activity.previewLayout.surfaceView.getWidth() - 1000;
                        int focusAreaBottom = theFocus.bottom * 2000 / activity.previewLayout.surfaceView.getHeight() - 1000;

                        // cal area rect
                        if (focusAreaLeft < -1000) {
                            focusAreaLeft = -1000;
                        }
                        if (focusAreaTop < -1000) {
                            focusAreaTop = -1000;
                        }
                        if (focusAreaRight > 1000) {
                            focusAreaRight = 1000;
                        }
                        if (focusAreaBottom > 1000) {
                            focusAreaBottom = 1000;
                        }
                        Rect focusAreaRect = new Rect(focusAreaLeft, focusAreaTop, focusAreaRight,
                                focusAreaBottom);
                        // Fetched after the first setParameters, so these parameters already carry
                        // the preview size and format.
                        if (activity.camera != null) {
                            Camera.Parameters parameters2 = activity.camera.getParameters();
                            // Preference order is continuous-picture, then fixed, then infinity,
                            // then whatever the device lists first.
                            String focusCode = "fixed";
                            List<String> supportedFocusModes = parameters2.getSupportedFocusModes();
                            if (supportedFocusModes.contains("continuous-picture")) {
                                focusCode = "continuous-picture";
                            } else if (supportedFocusModes.contains("fixed")) {
                                focusCode = "fixed";
                            } else if (supportedFocusModes.contains("infinity")) {
                                focusCode = "infinity";
                            } else {
                                focusCode = supportedFocusModes.get(0);
                            }

                            parameters2.setFocusMode(focusCode);
                            // Cancels any running autofocus before the new mode takes effect.
                            activity.camera.cancelAutoFocus();

                            // A focus area with full weight is set only when the device supports
                            // at least one.
                            if (parameters2.getMaxNumFocusAreas() > 0) {
                                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                                focusAreas.add(new Camera.Area(focusAreaRect, 1000));
                                parameters2.setFocusAreas(focusAreas);
                            }
                            activity.camera.setParameters(parameters2);
                        }
                    }
                    // Runs after surfaceCreated has attached the display; both paths call them in
                    // that order.
                    camera.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Attaches the preview to the surface; a null camera makes this a no-op.
         */
        public final void surfaceCreated(SurfaceHolder holder) {
            try {
                if (camera != null) {
                    camera.setPreviewDisplay(holder);
                }
                return;
            } catch (Exception e) {
                // Failing to attach the display closes the activity.
                activity.closeActivity();
                Log.e("ISCardScanActivity", "IOException caused by setPreviewDisplay()", e);
            }
        }

        /**
         * A failure to stop is only logged, and the flag is cleared regardless.
         */
        public final void surfaceDestroyed(SurfaceHolder holder) {
            if (camera != null) {
                try {
                    camera.stopPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Lets the next onResume wait for the real surface callbacks instead of calling them
            // itself.
            activity.previewStarted = false;
        }
    }

    /**
     * Draws the translucent mask outside the scan window, corner brackets at its four corners, and
     * a thin divider through its middle. It reads its geometry from getPositionWithArea on each
     * draw.
     */
    final class FocusOverlay extends View {

        private Path borderPath;

        private RectF borderRect;

        private float cornerRadius;

        private float cornerLength;

        private float strokeWidth;

        private Paint paint;

        private Paint bitmapPaint;

        private ISBaseScanActivity activity;

        /**
         * Set by surfaceChanged to the portrait preview size. While still 0, the float divisions
         * in onDraw give Infinity scale factors.
         */
        int frameWidth;

        int frameHeight;

        /**
         * The software layer is needed because canvas.clipPath is not supported under hardware
         * acceleration before API 18.
         */
        public FocusOverlay(Context context) {
            super(context);
            borderPath = new Path();
            borderRect = new RectF();
            // The bracket length stays 40 raw pixels; the radius and stroke width are scaled by
            // density below.
            cornerRadius = 12;
            cornerLength = 40;
            strokeWidth = 8;
            paint = new Paint();
            activity = ISBaseScanActivity.this;
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);

            float density = getResources().getDisplayMetrics().density;
            cornerRadius = 12 * density;
            paint.setTextSize(16 * density);

            if (Build.VERSION.SDK_INT > 11) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            bitmapPaint = new Paint();
            bitmapPaint.setColor(0xFFEEEEEE);
            bitmapPaint.setAntiAlias(true);
            strokeWidth = 4 * density;
        }

        protected final void onSizeChanged(int w, int h, int oldw, int oldh) {

            super.onSizeChanged(w, h, oldw, oldh);
        }

        public final void onDraw(Canvas canvas) {
            // Scale factors map preview-frame units to overlay pixels. For example, a 1080-wide
            // overlay over a 720-wide frame gives 1.5.
            float widthScale = (float) getWidth() / frameWidth;
            float heightScale = (float) getHeight() / frameHeight;

            float density = getResources().getDisplayMetrics().density;
            // Reset on every draw, so the window is always square-cornered whatever the
            // constructor set.
            cornerRadius = 0;
            if (Build.VERSION.SDK_INT > 11) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            strokeWidth = 4 * density;

            // Takes the activity lock and also rewrites borderValues for the scan thread.
            Map position = activity.getPositionWithArea(getWidth(), getHeight(), widthScale, heightScale);
            float left = (Float) position.get("left");
            float right = (Float) position.get("right");
            float top = (Float) position.get("top");
            float bottom = (Float) position.get("bottom");

            borderPath.reset();
            borderRect.set(left, top, right, bottom);
            borderPath.addRoundRect(borderRect, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.save();
            // DIFFERENCE clips the window out, so the drawColor below fills only the area around
            // it.
            canvas.clipPath(borderPath, Region.Op.DIFFERENCE);
            // Mask colour comes from clipColor, which may be replaced by an intent extra.
            canvas.drawColor(clipColor);
            // Drawn while clipped, so only the outer half of this stroke shows. It uses whatever
            // colour and width paint holds from the previous draw, which starts as Paint's default
            // black.
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, paint);
            canvas.restore();
            // Set after restore, so the brackets use normalColor.
            paint.setColor(normalColor);
            float cl = cornerLength;
            float sw = strokeWidth;

            paint.setStrokeWidth(sw);

            // Each line is inset by half the stroke so the stroke lies inside the window. For
            // example, density 2 gives width 8 and inset 4, so the top-left horizontal runs from
            // (left, top + 4) to (left + 44, top + 4).
            float halfSw = sw / 2;
            canvas.drawLine(borderRect.left, borderRect.top + halfSw, borderRect.left + halfSw + cl, borderRect.top
                    + halfSw, paint);
            canvas.drawLine(borderRect.left + halfSw, borderRect.top + halfSw, borderRect.left + halfSw, borderRect.top
                    + halfSw + cl, paint);
            canvas.drawLine(borderRect.right - halfSw - cl, borderRect.top + halfSw, borderRect.right, borderRect.top
                    + halfSw, paint);
            canvas.drawLine(borderRect.right - halfSw, borderRect.top + halfSw, borderRect.right - halfSw, borderRect.top
                    + halfSw + cl, paint);
            canvas.drawLine(borderRect.right - halfSw - cl, borderRect.bottom - halfSw, borderRect.right, borderRect.bottom
                    - halfSw, paint);
            canvas.drawLine(borderRect.right - halfSw, borderRect.bottom - halfSw - cl, borderRect.right - halfSw,
                    borderRect.bottom - halfSw, paint);
            canvas.drawLine(borderRect.left, borderRect.bottom - halfSw, borderRect.left + halfSw + cl, borderRect.bottom
                    - halfSw, paint);
            canvas.drawLine(borderRect.left + halfSw, borderRect.bottom - halfSw - cl, borderRect.left + halfSw,
                    borderRect.bottom - halfSw, paint);

            // 绘制分割线
            position = activity.getPositionWithArea(getWidth(), getHeight(), widthScale, heightScale);
            // The same call with the same arguments, so these values match the window just drawn.
            left = (Float) position.get("left");
            right = (Float) position.get("right");
            top = (Float) position.get("top");
            bottom = (Float) position.get("bottom");

            // A fixed ARGB colour at 1 px for the divider; this leaves paint in the state the next
            // outline stroke inherits.
            paint.setColor(0xFFF6B26B);
            paint.setStrokeWidth(1);
            // The divider runs across the middle of the band in the vertical layout and down its
            // middle otherwise.
            if (activity.verticalLayout) {
                canvas.drawLine(left, top + (bottom - top) / 2, right, top + (bottom - top) / 2, paint);
            } else {
                canvas.drawLine(left + (right - left) / 2, top, left + (right - left) / 2, bottom, paint);
            }
        }
    }
}
