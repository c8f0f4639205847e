/*
 * Ties a CameraScanner to the activity lifecycle and drives an optional click-to-scan area with an
 * animated scanner icon. onCreate builds the controller. Each lifecycle callback forwards to it
 * behind a null check, and onDestroy detaches it. Subclasses register the click area and the hint
 * text. After that, pauseScanning starts the camera and the animation and hides the hint, and
 * resumeScanning stops both and shows the hint again.
 */
package com.star.merchant.common.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.star.merchant.common.scanner.controller.CameraScanner;
import com.prisalin.agentapp.R;

public class BaseZBarScannerActivity extends BaseScannerActivity {
    protected ImageView scanIcon;
    public FrameLayout clickScanView;    // 点击扫码布局
    public TextView scanTextView;   // 点击扫码提示语
    /**
     * Set true by pauseScanning, which starts the camera, and false by resumeScanning, which stops
     * it.
     */
    private boolean scanPaused = false;
    private TranslateAnimation scanAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the controller and passes it the saved state; the null checks below turn every
        // forwarding method into a no-op if it was never set.
        scanController = new CameraScanner(this, this);
        scanController.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != scanController) {
            scanController.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != scanController) {
            scanController.resume();
        }
        // Runs on every resume; until setClickScanView has set scanIcon, the animation is only
        // built, not started.
        startScanAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != scanController) {
            scanController.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != scanController) {
            scanController.onStop();
        }
    }

    public void setClickScanTextView(View view) {
        this.scanTextView = (TextView) view;
    }

    public void setClickScanView(View clickScanView) {
        this.clickScanView = (FrameLayout) clickScanView;
        // Expects the frame to contain a view with id iv_scanner; a tap anywhere on the frame
        // resumes the scan controller.
        scanIcon = clickScanView.findViewById(R.id.iv_scanner);
        this.clickScanView.setOnClickListener(scanClickListener);
    }

    public void configureScanner(int surfaceViewId, int scanLayoutId) {
        // The ids are applied only when the controller exists, so this has to run after onCreate
        // has created it.
        if (null != scanController) {
            scanController.setScanLayoutId(scanLayoutId);
            scanController.setSurfaceId(surfaceViewId);
        }
    }

    public void resumeScanning() {
        // Cancels the icon animation, stops the camera and shows the tap hint again.
        stopScanAnimation();
        if (null != scanController) {
            scanController.stopCamera();
        }
        if (null != scanTextView) {
            scanTextView.setVisibility(View.VISIBLE);
        }
        scanPaused = false;
    }

    public void pauseScanning() {
        startScanAnimation();
        if (null != scanController) {
            scanController.startCamera();
        }
        if (null != scanTextView) {
            scanTextView.setVisibility(View.INVISIBLE);
        }
        scanPaused = true;
    }

    private View.OnClickListener scanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != scanController) {
                scanController.resume();
            }
        }
    };

    public void startScanAnimation() {
        if (null == scanAnimation) {
            // Built once and reused. The icon moves from 30% of the parent's height above its
            // start to one full parent height below it, at constant speed over 3000 ms, repeating
            // forever; with a 1000 px parent that is -300 px to 1000 px.
            scanAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -0.3f,
                    Animation.RELATIVE_TO_PARENT, 1.0f);
            scanAnimation.setDuration(3000);
            scanAnimation.setInterpolator(new LinearInterpolator());
            scanAnimation.setRepeatCount(Animation.INFINITE);
        }
        if (null != scanIcon) {
            scanIcon.startAnimation(scanAnimation);
        }
    }

    public void stopScanAnimation() {
        if (null != scanAnimation) {
            // Only cancels it; a later startScanAnimation restarts the same animation object.
            scanAnimation.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != scanController) {
            scanController.detach();
        }
    }
}
