/*
 * Runs a scan loop on the camera: focus, take one preview frame, pass it to ChangeToIdNum on a
 * background task, and then either hand the result back to CameraIdentifyActivity or try again.
 * The constructor decides whether explicit focusing is needed, calls start(), and then tries to
 * match the preview size to the screen. An unusable result clears focusing and schedules
 * AutoFocusTask, which waits and calls start() again. A Timer counts down at the same time and
 * closes the activity with an empty result when it runs out. stop() ends both the loop and the
 * timer.
 */
package com.prisalin.agentapp.function.ocridentify.manager;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;

import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.function.ocridentify.ChangeToIdNum;
import com.prisalin.agentapp.function.ocridentify.activity.CameraIdentifyActivity;
import com.prisalin.agentapp.function.ocridentify.util.VibrateUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.RejectedExecutionException;

public class AutoFocusManager implements Camera.AutoFocusCallback, Camera.PreviewCallback {
    //连续预览，自动聚焦
    private static final String TAG = AutoFocusManager.class.getSimpleName();

    private static final long AUTO_FOCUS_INTERVAL_MS = 1000L;
    /**
     * These are the focus modes in which the app must call Camera.autoFocus itself. For any other
     * mode useAutoFocus is false, and start() only creates the recognizer.
     */
    private static final Collection<String> FOCUS_MODES_CALLING_AF;
    static {
        FOCUS_MODES_CALLING_AF = new ArrayList(2);
        FOCUS_MODES_CALLING_AF.add("auto");
        FOCUS_MODES_CALLING_AF.add("macro");
    }

    /**
     * Only stop() sets this, and it is never cleared. After that, neither start() nor
     * autoFocusAgainLater() begins a new cycle.
     */
    private boolean stopped;
    /**
     * Set after a successful autoFocus call and cleared only when a result comes back unusable.
     * While it is true, start() does not focus again, even if it is called.
     */
    private boolean focusing;
    private final boolean useAutoFocus;
    private final Camera camera;
    /**
     * Holds the pending AutoFocusTask. autoFocusAgainLater() schedules a task only while this is
     * null, so tasks cannot pile up.
     */
    private AsyncTask<?, ?, ?> outstandingTask;

    private ChangeToIdNum changeToIdNum;

    private Context context;
    private Timer timer = null;

    /**
     * 超时倒计时，计时器每秒减一，归零后结束识别
     * */
    private int timeTask = 10;

    private float startX;
    private float startY;
    private String phonePixles;

    public AutoFocusManager(Camera camera,Context context,float startX,float startY,String phonePixles) {
        this.phonePixles = phonePixles;
        this.camera = camera;
        this.context = context;
        this.startX = startX;
        this.startY = startY;
        String currentFocusMode = camera.getParameters().getFocusMode();
        this.useAutoFocus = FOCUS_MODES_CALLING_AF.contains(currentFocusMode);
        Log.e(TAG, "Current focus mode '" + currentFocusMode + "'; use auto focus? " + this.useAutoFocus);
        //执行自动聚焦
        start();
        //设置预览尺寸。目前采用全屏预览的方式
        //预览大小设置
        Camera.Parameters parameters = camera.getParameters();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The preview size changes only when a supported size equals the screen's pixel width and
        // height exactly. Otherwise the camera keeps its current preview size.
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width == dm.widthPixels && size.height == dm.heightPixels) {
                parameters.setPreviewSize(dm.widthPixels, dm.heightPixels);
                camera.setParameters(parameters);
                break;
            }
        }
    }


    /**
     * Called when a focus attempt ends, whether it succeeded or not. The one-shot callback
     * delivers exactly one frame to onPreviewFrame, so each focus leads to at most one analysis.
     */
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        //设置回调
        theCamera.setOneShotPreviewCallback(this);
    }


    private synchronized void autoFocusAgainLater() {
        if (!this.stopped && this.outstandingTask == null) {
            AutoFocusTask newTask = new AutoFocusTask();
            try {
                newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);

                this.outstandingTask = newTask;
            } catch (RejectedExecutionException ree) {
                Log.e(TAG, "Could not request auto focus", ree);
            }
        }

    }

    public synchronized void start() {
        if (this.useAutoFocus) {
            // start() clears the pending-task slot first because AutoFocusTask is what calls it.
            // Without this, autoFocusAgainLater() would never schedule a task again.
            this.outstandingTask = null;
            if (!this.stopped && !this.focusing) {
                try {
                    this.camera.autoFocus(this);
                    this.focusing = true;
                    // The timer is created once, on the first successful focus call. The first
                    // tick comes after 2000 ms, then one every 1000 ms. Ten ticks take timeTask
                    // from 10 to 0, so the timeout lands about 2000 + 9 × 1000 = 11000 ms after
                    // that first focus.
                    if (timer == null) {
                        timer = new Timer();
                        timer.schedule(task, 2000, 1000);
                    }
                } catch (RuntimeException re) {
                    Log.e(TAG, "Unexpected exception while focusing", re);
                    this.autoFocusAgainLater();
                }
            }
        }
        if(changeToIdNum==null){
            changeToIdNum = new ChangeToIdNum(context,startX,startY,phonePixles);
        }
    }

    private synchronized void cancelOutstandingTask() {
        if (this.outstandingTask != null) {
            if (this.outstandingTask.getStatus() != AsyncTask.Status.FINISHED) {
                this.outstandingTask.cancel(true);
            }

            this.outstandingTask = null;
        }

    }

    /**
     * Stopping cancels focusing and the timeout timer.
     */
    public synchronized void stop() {
        // The flag is set before the task is cancelled. A task woken by the interrupt still calls
        // start(), sees stopped and does not focus again.
        this.stopped = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (this.useAutoFocus) {
            this.cancelOutstandingTask();

            try {
                this.camera.cancelAutoFocus();
            } catch (RuntimeException re) {
                Log.e(TAG, "Unexpected exception while cancelling focusing", re);
            }
        }

    }

    private final class AutoFocusTask extends AsyncTask<Object, Object, Object> {
        private AutoFocusTask() {
        }

        protected Object doInBackground(Object... voids) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                ;
            }

            AutoFocusManager.this.start();
            return null;
        }
    }

    /**
     * Runs on the Timer thread. At zero it cancels the timer and finishes the activity with result
     * code 1 and an empty "idCard" extra. A successful scan uses the same result code.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            timeTask--;
            if (timeTask == 0) {
                Timer t = timer;
                if (t != null) {
                    t.cancel();
                }
                Intent intent = new Intent();
                intent.putExtra("idCard", "");
                ((CameraIdentifyActivity) context).setResult(1, intent);
                ((CameraIdentifyActivity) context).finish();
            }
        }
    };


    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        ChangeToIdNumTask changeToIdNumTask = new ChangeToIdNumTask(data);
        changeToIdNumTask.execute(new Void[]{(Void) null});
    }

    /**
     * 分析图像的异步线程
     */
    private class ChangeToIdNumTask extends AsyncTask<Void, Void, String> {

        private byte[] data;//代表每一帧的数据的原始数据

        public ChangeToIdNumTask(byte[] data) {
            this.data = data;
        }


        @Override
        protected String doInBackground(Void... params) {
            //将图像进行分析
            return changeToIdNum.getIdNum(data, camera);
        }

        @Override
        protected void onPostExecute(String idNum) {
            super.onPostExecute(idNum);
            // A blank result and a result starting with "ERROR" both lead to a refocus. Any other
            // text is returned as the number.
            if (idNum.trim().length() > 0) {
                if (!idNum.trim().substring(0, 5).equals("ERROR")) {
                    //结束计时器，振动通知，返回值到activity里面
                    VibrateUtil.vibrate(((CameraIdentifyActivity) context), 300);
                    if (timer != null) {
                        timer.cancel();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("idCard", idNum);
                    ((CameraIdentifyActivity) context).setResult(1, intent);
                    ((CameraIdentifyActivity) context).finish();
                } else {
                    //提示身份证解析出错了，重新尝试
                    UIUtils.showToastDebug("扫描失败:身份证号或姓名有误，请重新扫描-" + idNum);
                    // Clearing focusing is what lets the later start() call from AutoFocusTask
                    // focus again.
                    focusing=false;
                    autoFocusAgainLater();
                }
            } else {
                UIUtils.showToastDebug("扫描失败:请重新扫描");
                focusing = false;
                //等待约一秒之后再一次聚焦
                autoFocusAgainLater();
            }
        }
    }

}
