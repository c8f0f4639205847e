/*
 * Drives a focus-then-recognize loop for an ID card scan on an old-API camera. Each successful or
 * failed auto focus requests one preview frame, and a background task hands that frame to an
 * IdCardOcrProcessor. A usable result is returned to the hosting CameraIdentifyActivity, which
 * then finishes. A blank or "ERROR" result clears the focusing flag and schedules a retry one
 * second later. A countdown timer starts with the first focus request and, if nothing is
 * recognized first, finishes the activity with an empty ID; stop() sets the paused flag, which
 * blocks further focus requests and retries.
 */
package com.prisalin.agentapp.function.ocridentify.camera;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;

import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.function.ocridentify.IdCardOcrProcessor;
import com.prisalin.agentapp.function.ocridentify.activity.CameraIdentifyActivity;
import com.prisalin.agentapp.function.ocridentify.util.VibrateUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.RejectedExecutionException;

public class AutoFocusManager implements Camera.AutoFocusCallback, Camera.PreviewCallback
{
    private static final String TAG = "a";
    /**
     * Focus modes that need explicit autoFocus() calls; any other current mode leaves
     * autoFocusSupported false, so no focus cycle or countdown ever starts.
     */
    private static final Collection<String> FOCUS_MODES = new ArrayList<>(2);

    static
    {
        FOCUS_MODES.add(Camera.Parameters.FOCUS_MODE_AUTO);
        FOCUS_MODES.add(Camera.Parameters.FOCUS_MODE_MACRO);
    }

    private final Camera camera;
    private Context context;
    /**
     * True from a successful autoFocus() call until a recognition result is handled; while set,
     * startFocus() issues no new focus request.
     */
    private boolean focusing;
    /**
     * Set only by stop() and never cleared, so this instance cannot resume once stopped.
     */
    private boolean paused;
    /**
     * Pending retry task; non-null blocks scheduleAutoFocus() from queuing a second one, and
     * startFocus() clears it so the next failure can schedule again.
     */
    private AsyncTask<?, ?, ?> autoFocusTask;
    private final boolean autoFocusSupported;
    private int lastValue;
    private String previewSize;
    private float offsetX;
    private float offsetY;
    private IdCardOcrProcessor decoder;
    private Timer timer = null;
    /**
     * Timer ticks left before giving up; with a 2000 ms delay and 1000 ms period it reaches zero
     * on the tenth tick, about 11 seconds after the timer starts.
     */
    private int countdown = 10;

    public AutoFocusManager(Camera camera, Context context, float offsetX, float offsetY, String previewSize)
    {
        this.previewSize = previewSize;
        this.camera = camera;
        this.context = context;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        lastValue = lastValue;
        String currentFocusMode = camera.getParameters().getFocusMode();
        // For example, a camera already in continuous-picture mode yields false here.
        autoFocusSupported = FOCUS_MODES.contains(currentFocusMode);
        Log.e(TAG, "Current focus mode '" + currentFocusMode + "'; use auto focus? " + autoFocusSupported);
        // Starts focusing before the preview size is changed below; the countdown timer and
        // decoder are also created inside this call.
        startFocus();

        //设置预览尺寸
        Camera.Parameters params = camera.getParameters();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Requests the display's pixel size as the preview size; an unsupported size makes
        // setParameters throw, which is caught and only logged.
        params.setPreviewSize(dm.widthPixels, dm.heightPixels);
        try
        {
            camera.setParameters(params);
        }
        catch (RuntimeException re)
        {
            Log.e(TAG, "Could not set preview size", re);
        }

    }

    /**
     * Retry path: sleeps one second off the main thread, then calls startFocus(), which also
     * clears autoFocusTask for the next retry.
     */
    private final class FocusRetryTask extends AsyncTask<Object, Object, Object>
    {

        @Override
        protected Object doInBackground(Object... params)
        {
            try
            {
                // Cancellation from cancelFocusTask() interrupts this sleep; the exception is
                // swallowed, so startFocus() still runs, but the paused flag stops it from
                // focusing.
                Thread.sleep(1000L);
            }
            catch (InterruptedException e)
            {

            }

            startFocus();
            return null;
        }
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera camera)
    {
        // The focus outcome is ignored; a single next preview frame is requested either way, and
        // it arrives in onPreviewFrame().
        camera.setOneShotPreviewCallback(this);
    }

    private synchronized void scheduleAutoFocus()
    {
        if (!paused && autoFocusTask == null)
        {
            FocusRetryTask newTask = new FocusRetryTask();
            try
            {
                // Runs on the shared thread pool so the one-second sleep does not hold a serial
                // AsyncTask queue.
                newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // Stored only once submission succeeds, so a rejected task leaves the slot free
                // for a later attempt.
                autoFocusTask = newTask;
            }
            catch (RejectedExecutionException ree)
            {
                Log.e(TAG, "Could not request auto focus", ree);
            }
        }
    }

    public synchronized void startFocus()
    {
        if (autoFocusSupported)
        {
            autoFocusTask = null;
            if (!paused && !focusing)
            {
                try
                {
                    camera.autoFocus(this);
                    focusing = true;
                    if (timer == null)
                    {
                        timer = new Timer();
                        // Scheduled once per instance; later focus cycles reuse the same running
                        // countdown.
                        timer.schedule(countdownTask, 2000, 1000);
                    }
                }
                catch (RuntimeException re)
                {
                    Log.e(TAG, "Unexpected exception while focusing", re);
                    // Give up this time; background thread will take over and try again later
                    scheduleAutoFocus();
                }
            }
        }

        // Created lazily on the first call whether or not auto focus is supported; RecognizeTask
        // relies on it being non-null.
        if (decoder == null)
        {
            decoder = new IdCardOcrProcessor(context, offsetX, offsetY, previewSize);
        }
    }

    private synchronized void cancelFocusTask()
    {
        if (autoFocusTask != null)
        {
            if (autoFocusTask.getStatus() != AsyncTask.Status.FINISHED)
            {
                autoFocusTask.cancel(true);
            }
            autoFocusTask = null;
        }
    }

    public synchronized void stop()
    {
        paused = true;
        if (timer != null)
        {
            // Cancelling the timer stops the countdown, so a stopped manager never finishes the
            // activity by timeout.
            timer.cancel();
        }
        if (autoFocusSupported)
        {
            cancelFocusTask();
            try
            {
                // Clears any focus request already in flight so onAutoFocus() does not request
                // another frame.
                camera.cancelAutoFocus();
            }
            catch (RuntimeException re)
            {
                Log.e(TAG, "Unexpected exception while cancelling focusing", re);
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        RecognizeTask recognizeTask = new RecognizeTask(data);
        // Each delivered frame gets its own task; only one frame is requested per focus cycle.
        recognizeTask.execute();
    }

    private class RecognizeTask extends AsyncTask<Void, Void, String>
    {
        private byte[] frameData;


        @Override
        protected String doInBackground(Void... params)
        {
            return decodeFrame(params);
        }

        @Override
        protected void onPostExecute(String result)
        {
            handleResult(result);
        }

        public RecognizeTask(byte[] data)
        {
            this.frameData = data;
        }

        protected String decodeFrame(Void... params)
        {
            // Uses the manager's camera field, not the callback's camera parameter; the string
            // result drives handleResult().
            return decoder.detectIdFromFrame(frameData, camera);
        }

        protected void handleResult(String result)
        {
            super.onPostExecute(result);
            if (result.trim().length() > 0)
            {
                // Any non-blank result that does not start with "ERROR" counts as a recognized ID.
                if (!result.trim().substring(0, 5).equals("ERROR"))
                {
                    VibrateUtil.vibrate((CameraIdentifyActivity) context, 300);
                    if (timer != null)
                    {
                        // Stops the countdown so it cannot finish the activity a second time with
                        // an empty ID.
                        timer.cancel();
                    }
                    // 还给上个界面
                    Intent intent = new Intent();
                    // Result code 1 plus the "idCard" extra is what the previous screen receives;
                    // the timeout path uses the same code with an empty string.
                    intent.putExtra("idCard", result);
                    ((CameraIdentifyActivity) context).setResult(1, intent);
                    ((CameraIdentifyActivity) context).finish();
                }
                else
                {
                    ToastUtils.showToast("扫描失败:身份证号或姓名有误，请重新扫描-" + result);
                    // Clearing focusing lets the retried startFocus() issue a new autoFocus()
                    // call.
                    focusing = false;
                    scheduleAutoFocus();
                }
            }
            else
            {
                ToastUtils.showToast("扫描失败:请重新扫描");
                focusing = false;
                scheduleAutoFocus();
            }
        }
    }

    /**
     * Built by a field initializer, which runs before the constructor body, so it already exists
     * when the constructor's startFocus() schedules it.
     */
    TimerTask countdownTask = new TimerTask()
    {
        @Override
        public void run()
        {
            // Runs on the Timer thread, not the main thread; the timer stops at zero.
            countdown--;
            if (countdown == 0)
            {
                timer.cancel();
                Intent intent = new Intent();
                intent.putExtra("idCard", "");
                ((CameraIdentifyActivity) context).setResult(1, intent);
                ((CameraIdentifyActivity) context).finish();
            }
        }
    };
}
