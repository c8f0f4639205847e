/*
 * Runs a camera preview on a SurfaceView, decodes barcodes from its frames with ZBar, and reports
 * each outcome to a ScanResultListener. The host sets the view ids and scan type, then onResume
 * calls initScanner, which opens the camera once a surface exists; the SurfaceHolder callbacks
 * attach the preview and start it. Each frame is decoded on a pool thread: it is rotated, cropped
 * to the on-screen scan frame, and the result is sent through ResultHandler to the thread that
 * built the scanner. onPause releases the camera, and the next resume rebuilds it.
 */
package com.star.merchant.common.scanner.zbar;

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
import com.star.merchant.common.scanner.ScanResultListener;
import com.star.merchant.common.scanner.ScanResult;
import com.star.merchant.common.scanner.ZBarScanType;
import com.star.merchant.common.scanner.camera.CameraManager;
import com.star.merchant.common.ui.activity.BaseScannerActivity;
import com.star.merchant.common.utils.LogUtils;
import com.star.merchant.common.utils.StringUtils;
import com.prisalin.agentapp.R;

public class ZBarScanner implements Camera.PreviewCallback, Camera.AutoFocusCallback, SurfaceHolder.Callback{

    private static final String TAG = ZBarScanner.class.getSimpleName();

    private static final int MESSAGE_DECODING = 1;
    private static final int MESSAGE_DECODE_SUCCESS = 2;
    private static final int MESSAGE_DECODE_FAILED = 3;


    /**
     * 自动聚焦间隔时间（ms）
     */
    private long mFocusInterval = 3000;

    /**
     * 当前所使用的 Surface视图id
     */
    private int mSurfaceViewId;
    /**
     * 当前所使用的 扫描框视图id
     */
    private int mScanViewId;

    /**
     * 当前界面的Activity
     */
    private BaseScannerActivity mActivity;

    /**
     * Surface视图
     */
    private SurfaceView mSurfaceView;

    /**
     * 扫描框布局
     */
    private RelativeLayout mScanView;

    /**
     * Surface持有者
     */
    private SurfaceHolder mSurfaceHolder;

    /**
     * 摄像头管理对象
     */
    private CameraManager mCameraManager;

    /**
     * 相机对象
     */
    private Camera mCamera;

    /**
     * 扫描结果回调
     */
    private ScanResultListener mListener;

    /**
     * 结果处理方法
     */
    private ResultHandler mResultHandler;

    /**
     * 解码器
     */
    private ZBarDecoder mZBarDecoder;

    /**
     * ZBar的扫描类型
     */
    private ZBarScanType mScanType;

    /**
     * Surface 是否 已经创建
     */
    private boolean hasSurface;

    /**
     * Surface已经完成创建，需要设置 Visible
     */
    private boolean needSetVisible;

    /**
     * 是否为第一次扫描
     */
    private boolean isFirst = true;

    /**
     * 相机是否为预览
     */
    private boolean isPreviewing;

    /**
     * 是否进行初始化 Scanner(在这里是initCamera)
     */
    private boolean needInit = true;

    /**
     * 是否销毁了 SurfaceView
     */
    private boolean isSurfaceDestroyed;

    /**
     * 扫描框在相机图像中的位置和大小
     */
    private int scanX, scanY, rectWidth, rectHeight;
    /**
     * Both are set with System.currentTimeMillis(): mStartTime when the preview starts and
     * mEndTime when a frame decodes. Their difference becomes mScanTime, which stays 0 until the
     * first success.
     */
    private long mStartTime, mEndTime;
    private long mScanTime;
    /**
     * Crop rectangle in rotated-frame pixels. It is null only before the first decode, so
     * initScanView measures the scan frame once per scanner.
     */
    private Rect mRect;
    /**
     * Created in initCamera and nulled in releaseCamera. While it is null, onAutoFocus stops
     * rescheduling the focus loop.
     */
    private Handler autoFocusHandler;

    /**
     * The no-argument Handler constructor binds ResultHandler to this thread's Looper. Listener
     * calls therefore run on the constructing thread, not on the decode thread.
     */
    public ZBarScanner(BaseScannerActivity activity, ScanResultListener listener) {
        mActivity = activity;
        mListener = listener;
        mResultHandler = new ResultHandler();
        mZBarDecoder = new ZBarDecoder();
    }

    public void onCreate(Bundle savedInstanceState) {

    }

    public void onStart() {

    }

    /**
     * No code in this class clears needInit, so unless setNeedInit(false) is called, every resume
     * runs initScanner.
     */
    public void onResume() {
        if (needInit) {
            initScanner();
        }
    }

    /**
     * Hiding the view and setting needSetVisible makes the next initScanner show it again.
     * releaseCamera also drops the view references, so they are looked up anew.
     */
    public void onPause() {
        if(mSurfaceView != null) {
            mSurfaceView.setVisibility(View.INVISIBLE);
            needSetVisible = true;
        }
        releaseCamera();
    }

    public void onStop() {

    }

    /**
     * After this, a decode still in flight stops at its mZBarDecoder or mResultHandler check, and
     * pending messages reach no listener because handleMessage checks mListener.
     */
    public void onDestroy() {
        mActivity = null;
        mZBarDecoder = null;
        mResultHandler = null;
        mListener = null;
    }

    private class ResultHandler extends Handler {

        public ResultHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // msg.obj is the ScanResult built in decode: the decoded text plus the rotated
                // frame bytes.
                case MESSAGE_DECODE_SUCCESS:
                    ScanResult scannerBean = (ScanResult) msg.obj;
                    String shipId = scannerBean.getShipId();
                    byte[] data = scannerBean.getData();

                    if (mListener != null)
                        mListener.scanResult(true, shipId, data);

                    break;

                // Sent for every frame that yields no text, so the listener gets one failure call
                // per undecoded frame.
                case MESSAGE_DECODE_FAILED:

                    if (mListener != null)
                        mListener.scanResult(false, "", null);

                    break;

                default:
                    break;
            }

        }
    }

    /**
     * 初始化扫描器
     */
    public void initScanner() {

        LogUtils.i(TAG, "init scanner");

        // The ids must be set through setSurfaceViewId and setScanViewId before this runs.
        mSurfaceView = (SurfaceView) mActivity.findViewById(mSurfaceViewId);
        mScanView = (RelativeLayout) mActivity.findViewById(mScanViewId);

        if(mSurfaceView != null) {

            LogUtils.i(TAG, "hasSurface: " + String.valueOf(hasSurface));
            LogUtils.i(TAG, "needSetVisible: " + String.valueOf(needSetVisible));

            // 当Surface 创建的时候，需要将 Visible设置为true
            if (needSetVisible) {
                mSurfaceView.setVisibility(View.VISIBLE);
            } else {
                // 首次进入，不用设置为true
                needSetVisible = true;
            }

            mSurfaceHolder = mSurfaceView.getHolder();
            // 设置 Surface 类型为推送缓冲区
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // surface已经创建完毕
        if (hasSurface) {
            // With a live surface the camera opens at once. Otherwise this object registers as the
            // holder callback, and opening waits for surfaceCreated.
            initCamera();
        } else {
            if (mSurfaceHolder != null) {
                // surface还没有创建
                mSurfaceHolder.addCallback(this);
            }
        }
    }


    /**
     * Reschedules doAutoFocus after mFocusInterval whether or not focusing succeeded, so focus
     * repeats every 3000 ms by default while autoFocusHandler exists.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (autoFocusHandler != null)
            autoFocusHandler.postDelayed(doAutoFocus, mFocusInterval);
    }


    /**
     * The checks run at fire time because a delayed post can land after closeCamera or
     * releaseCamera. A failed or skipped autoFocus never reaches onAutoFocus, which ends the loop
     * until startCamera focuses again.
     */
    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            if (mCamera != null && isPreviewing()) {
                try {
                    mCamera.autoFocus(ZBarScanner.this);
                } catch (Exception e) {
                    LogUtils.d("autoFocus: " + e.toString());
                    e.printStackTrace();
                }
            }
        }

    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        LogUtils.i(TAG,"surface created");

        try {
            // hasSurface prevents opening twice, and initCamera also returns early when a camera
            // is already held.
            if (!hasSurface) {
                hasSurface = true;
                initCamera();
            }

            if (mCamera != null) {
                // setDisplayOrientation(90) rotates only the on-screen preview for portrait, not
                // the bytes delivered to onPreviewFrame, which is why decode rotates each frame
                // itself.
                mCamera.setPreviewDisplay(holder);
                mCamera.setDisplayOrientation(90);
            }

        } catch (Exception e) {
            LogUtils.i(TAG,"surface created error");
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        LogUtils.i(TAG,"surface changed");

        // mScanType must be set before this callback whenever a camera is open, because isFull()
        // is called on it.
        if(mCamera != null){
            if(mScanType.isFull()){
                startCamera();
            }else{

                LogUtils.i(TAG, "isFirst:   " + String.valueOf(isFirst));
                startCamera();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.i(TAG,"surface destroyed");
        if (mSurfaceView != null) {
            mSurfaceView.setVisibility(View.INVISIBLE);
        }
        // These resets make the next onResume rerun initScanner and show the view again. Clearing
        // isPreviewing lets startCamera restart the preview.
        isSurfaceDestroyed = true;
        hasSurface = false;
        needInit = true;
        needSetVisible = true;
        isPreviewing = false;
    }


    /**
     * 获取摄像头管理对象
     *
     * @return
     */
    public CameraManager getCameraManager() {
        return mCameraManager;
    }

    /**
     * 打开相机
     */
    public void initCamera() {
        try {
            // Opens only when no camera is held, so repeated calls keep the existing one. An
            // exception is logged and leaves mCamera null, and then startCamera, closeCamera and
            // releaseCamera do nothing.
            if (mCamera == null) {
                LogUtils.i(TAG,"init camera");
                autoFocusHandler = new Handler();
                mCameraManager = new CameraManager(mActivity);
                mCameraManager.open();
                mCamera = mCameraManager.getCamera();
            }
        } catch (Exception e) {
            LogUtils.i(TAG,"init camera error");
        }
    }

    /**
     * 关闭 扫描器
     */
    public synchronized void closeCamera() {
        // Stops frames and focus but keeps the camera open, so startCamera can resume. decode
        // calls this from the pool thread, and synchronized keeps it from interleaving with
        // releaseCamera.
        if (mCamera != null && isPreviewing()) {
            LogUtils.i(TAG,"close camera");
            mCamera.cancelAutoFocus();
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            isPreviewing = false;
        }
    }

    /**
     * 开始扫描 （刚进入到activity回调 surfaceChanged 时候调用，或 关闭扫描器后调用）
     */
    public void startCamera() {
        if (mCamera != null && !isPreviewing()) {

            LogUtils.i(TAG,"start camera");

            // The callback is set before startPreview so the first frames reach onPreviewFrame.
            // autoFocus comes after startPreview because focusing needs a running preview, and its
            // completion starts the onAutoFocus loop.
            mCamera.setPreviewCallback(this);

            mCamera.startPreview();

            mCamera.autoFocus(this);

            isPreviewing = true;

            //统计扫描时间
            mStartTime = System.currentTimeMillis();
        }
    }


    /**
     * 释放 相机对象
     */
    public synchronized void releaseCamera() {
        // The view references are dropped so that initScanner looks them up again. Once released,
        // the Camera cannot be reused, so mCamera is nulled and the next initCamera opens a new
        // one.
        if(mCamera != null) {

            LogUtils.i(TAG,"release camera");
            mSurfaceView = null;
            mScanView = null;
            mCamera.stopPreview();

            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
            autoFocusHandler = null;

        }
    }

    public Camera getCamera() {
        return mCamera;
    }


    public void setIsPreviewing(boolean isPreviewing) {
        this.isPreviewing = isPreviewing;
    }

    public boolean isPreviewing() {
        return isPreviewing;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read on every frame, and the frame is decoded on a pool thread.
        final Camera.Size size = camera.getParameters().getPreviewSize(); // 获取预览大小

        // 在线程池中解码，避免阻塞回调线程
        ThreadPools.getSinglePool().execute(new Runnable() {
            @Override
            public void run() {
                decode(data, size.width, size.height);
            }
        });
    }

    /**
     * Call before onResume, since initScanner looks the views up by these ids.
     */
    public void setSurfaceViewId(int surfaceViewId) {
        mSurfaceViewId = surfaceViewId;
    }

    public void setScanViewId(int scanViewId) {
        mScanViewId = scanViewId;
    }

    public void setScanType(ZBarScanType scanType) {
        mScanType = scanType;
    }

    public ZBarScanType getScanType() {
        return mScanType;
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    public RelativeLayout getScanView() {
        return mScanView;
    }

    public long getScanTime() {
        return mScanTime;
    }

    public void setFocusInterval(long focusInterval) {
        mFocusInterval = focusInterval;
    }

    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }

    public boolean isHasSurface() {
        return hasSurface;
    }

    public void setHasSurface(boolean hasSurface) {
        this.hasSurface = hasSurface;
    }

    public boolean isNeedSetVisible() {
        return needSetVisible;
    }

    public void setNeedSetVisible(boolean needSetVisible) {
        this.needSetVisible = needSetVisible;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public boolean isNeedInit() {
        return needInit;
    }

    public void setNeedInit(boolean needInit) {
        this.needInit = needInit;
    }

    public boolean isSurfaceDestroyed() {
        return isSurfaceDestroyed;
    }

    /**
     * 确定界面矩形位置（点和大小）
     * 将扫描框的位置和长宽换算为相机图像中的坐标，坐标（0,0）相对于相机视图
     */
    public void initScanView() {

        // Without a scan view the scan fields stay 0 and the crop rectangle is empty.
        if (mScanView != null) {

            // 摄像头的真实分辨率,注意：分辨率是宽>高 这里是通过横屏来获取的
            int MIN_FRAME_WIDTH = mCameraManager.getCameraResolution().y;
            int MIN_FRAME_HEIGHT = mCameraManager.getCameraResolution().x;

            LogUtils.i(TAG, "camera：" + "width "+ MIN_FRAME_WIDTH + "    height " + MIN_FRAME_HEIGHT);


            // surface的宽和高
            int PrisaLinCaptureWidth = mSurfaceView.getWidth();
            int PrisaLinCaptureHeight = mSurfaceView.getHeight();

            int[] xyPoint = new int[2];
            mSurfaceView.getLocationInWindow(xyPoint);
            int x = xyPoint[0];
            int y = xyPoint[1];

            LogUtils.i(TAG, "surface：" + "width "+ PrisaLinCaptureWidth + "    height " + PrisaLinCaptureHeight +"  x " + x + "  y " + y);


            // 扫描框的宽和高
            int PrisaLinRectWidth = mScanView.getWidth();
            int PrisaLinRectHeight = mScanView.getHeight();

            int[] scanP = new int[2];
            mScanView.getLocationInWindow(scanP);
            int scanPointX = scanP[0];
            int scanPointY = scanP[1];

            LogUtils.i(TAG, "scan：" + "width "+ PrisaLinRectWidth + "    height " + PrisaLinRectHeight + "  x " + scanPointX + "  y " + scanPointY);
            // d is only logged and does not enter the mapping below.
            int d = mActivity.getResources().getDimensionPixelSize(R.dimen.height_action_bar);
            LogUtils.i(TAG, "titleHeight " + d);

            // Scales each scan-view measure from surface pixels to camera pixels, multiplying
            // before the integer division. x uses the window x as is, while y is made relative to
            // the surface top. Example: a 1920x1080 camera gives 1080 wide by 1920 high; surface
            // 540x960 at window y 100; scan view 300x300 at (120, 340). Then scanX = 120*1080/540
            // = 240, scanY = (340-100)*1920/960 = 480, and rectWidth = rectHeight = 600.
            scanX =  scanPointX * MIN_FRAME_WIDTH / PrisaLinCaptureWidth;
            scanY =  (scanPointY - y) * MIN_FRAME_HEIGHT / PrisaLinCaptureHeight;
            rectWidth =  PrisaLinRectWidth * MIN_FRAME_WIDTH / PrisaLinCaptureWidth;
            rectHeight = PrisaLinRectHeight * MIN_FRAME_HEIGHT / PrisaLinCaptureHeight;

            LogUtils.i(TAG, "rect：" + "width "+ rectWidth + "    height " + rectHeight + "  scanX " + scanX + "  scanY " + scanY);

        }
    }

    /**
     * 解码
     *
     * @param data   相机拍摄回调的数据
     * @param width  预览图像的宽度
     * @param height 预览图像的高度
     */
    private void decode(byte[] data, int width, int height) {

        if( data == null)
            return;



        // 旋转图片数据 否则 位置不正确
        byte[] copyData = new byte[data.length];

        // Rotates the first width*height bytes 90 degrees clockwise: source row i, column j lands
        // at row j, column height-1-i of an image that is height pixels wide. Bytes past that stay
        // 0. Example: with width 4 and height 2, pixel (0,0) goes to index 0*2+2-0-1 = 1.
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                if (i * width + j < data.length){
                    if (j * height + height - i - 1 < data.length){
                        copyData[j * height + height - i - 1] = data[i * width + j];
                    }
                }
            }
        }

        // After rotation, width and height swap, so a 1920x1080 preview becomes 1080 wide by 1920
        // high, matching initScanView's coordinates.
        int swap = width;
        int newwidth = height;
        int newheight = swap;


        if (mRect == null) {
            initScanView();
        }

        // Rebuilt for every frame from the scan fields, which were measured once.
        mRect = new Rect(scanX, scanY, rectWidth + scanX, rectHeight + scanY);


        // 通过 mRect 的参数，拿到具体的一帧数据，传入解码器时确认位置和大小
        if(mZBarDecoder == null)
            return;

        // decodeCrop searches only the mRect region of the rotated frame. A result that
        // StringUtils.isEmpty accepts counts as failure.
        String result = mZBarDecoder.decodeCrop(copyData, newwidth, newheight, mRect.left, mRect.top, mRect.width(), mRect.height());

        if (!StringUtils.isEmpty(result)) {

            // Stopping the preview at once means no further frames are decoded after a hit.
            // mScanTime is measured from the last startCamera.
            closeCamera();

            //统计扫描成功时间
            mEndTime = System.currentTimeMillis();
            mScanTime = mEndTime - mStartTime;

            LogUtils.i(TAG,"scan time : " + mScanTime);

            if (mResultHandler != null) {

                ScanResult scannerBean = new ScanResult();

                scannerBean.setShipId(result);
                // The listener receives the rotated copy, not the original preview bytes.
                scannerBean.setData(copyData);

                mResultHandler.obtainMessage(MESSAGE_DECODE_SUCCESS, scannerBean).sendToTarget();
            }

        } else {

            if (mResultHandler != null) {
                mResultHandler.obtainMessage(MESSAGE_DECODE_FAILED, "").sendToTarget();
            }
        }

        ThreadPools.getSinglePool().shutdown();
    }

}
